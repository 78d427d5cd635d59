/*
 * When the tracker's one-shot 250 ms timer fires, this passes the latest saved view copy to
 * adjustView, which zooms or pans the draw pane.
 */
package gr.cydetro.mapBoard.panes.auxiliary;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ViewUpdateTimerAction implements ActionListener {

	final ViewTrackingListener tracker;

	ViewUpdateTimerAction(final ViewTrackingListener tracker) {
	
		this.tracker = tracker;
	}

	public void actionPerformed(final ActionEvent e) {
		tracker.adjustView(tracker.savedView);
	}

}
