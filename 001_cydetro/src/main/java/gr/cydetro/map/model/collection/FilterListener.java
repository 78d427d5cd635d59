package gr.cydetro.map.model.collection;

import java.util.EventListener;

/**
 * Listener of the changes of a filter.
 */
public interface FilterListener extends EventListener {

	/**
	 * Gets the filter that changed, so one listener can watch many filters.
	 */
	void filterChanged(Filter filter);
}
