package gr.cydetro.map.model.collection;

import java.util.EventListener;

/**
 * Listener of the changes of the content of a collection.
 */
public interface CollectionListener extends EventListener {

	/**
	 * Gets the collection that changed, not what in it changed.
	 */
	void collectionChanged(CollectionModel collection);
}
