/*
 * Runs when the tracker's one-shot 500 ms timer fires, which is restarted after each view
 * adjustment, and marks the whole draw pane dirty.
 */
package gr.cydetro.mapBoard.panes.auxiliary;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RepaintTimerAction implements ActionListener {

	final ViewTrackingListener tracker;

	RepaintTimerAction(final ViewTrackingListener tracker) {
		this.tracker = tracker;
	}

	public void actionPerformed(final ActionEvent e) {
		tracker.shapes.drawPane.addAllDirtyRegion();
	}
}
