package gr.cydetro.cruiser.dataManager.dbEngine;

/* Interface that has to be implemented by the listeners of a MRUList */
public interface MRUListListener<T> {

	/* Called when the entry holding the given object is purged from the list */
	public void entryPurged(T object);
}
