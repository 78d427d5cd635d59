package gr.cydetro.globe.view;

import java.util.EventListener;

/**
 * Is told when the view of a globe changes.
 */
public interface ViewListener extends EventListener {

	/**
	 * Called synchronously from GlobeView.goTo, after the new values are stored.
	 */
	void viewChanged(ViewEvent e);
}
