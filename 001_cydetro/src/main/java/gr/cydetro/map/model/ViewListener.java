package gr.cydetro.map.model;

import java.util.EventListener;

/**
 * Listener of the changes of a {@link View}.
 */
public interface ViewListener extends EventListener {

	/**
	 * Called for each change of the view, with the event describing it.
	 */
	void viewChanged(ViewEvent event);
}
