package gr.cydetro.cruiser.skin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener of the pause timer of a TextScroller: starts scrolling to the next line when there is more than one.
 */
final class PauseTimerListener implements ActionListener {
	final TextScroller scroller;

	PauseTimerListener(TextScroller scroller) {
		this.scroller = scroller;
	}

	public void actionPerformed(ActionEvent e) {
		// With no lines or a single line there is nothing to scroll to, so the pause simply ends.
		if (scroller.lines == null || scroller.lines.length <= 1) {
			return;
		}
		scroller.handler.restart();
	}
}
