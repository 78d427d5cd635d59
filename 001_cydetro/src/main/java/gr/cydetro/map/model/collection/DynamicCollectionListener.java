package gr.cydetro.map.model.collection;

import java.util.EventListener;

/**
 * Listener of the sources and filters added to or removed from a {@link DynamicCollection}.
 */
public interface DynamicCollectionListener extends EventListener {

	/**
	 * Called for each source put into or taken out of the collection.
	 */
	void sourceAdded(CollectionModel source);

	void sourceRemoved(CollectionModel source);

	void filterAdded(Filter filter);

	void filterRemoved(Filter filter);
}
