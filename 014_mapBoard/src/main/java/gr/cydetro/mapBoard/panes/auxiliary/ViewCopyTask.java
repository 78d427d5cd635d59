/*
 * Used when a view change arrives off the event dispatch thread: on that thread, stores a clone of
 * the event's view, then starts the 250 ms timer that adjusts the view.
 */
package gr.cydetro.mapBoard.panes.auxiliary;

import gr.cydetro.map.model.View;
import gr.cydetro.map.model.ViewEvent;

final class ViewCopyTask implements Runnable {

	final ViewTrackingListener tracker;
	private final ViewEvent e;

	ViewCopyTask(final ViewTrackingListener tracker, final ViewEvent e) {
		this.tracker = tracker;
		this.e = e;
	}

	public void run() {
		tracker.savedView = (View) e.getView().clone();
		tracker.viewUpdateTimer.start();
	}
}
