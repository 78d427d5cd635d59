package gr.cydetro.cruiser.skin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener of the pause timer of a TextScroller: starts scrolling to the next line when there is more than one.
 */
final class fb implements ActionListener {
	final TextScroller scroller;

	fb(TextScroller scroller) {
		this.scroller = scroller;
	}

	public void actionPerformed(ActionEvent e) {
		if (scroller.lines == null || scroller.lines.length <= 1) {
			return;
		}
		scroller.handler.restart();
	}
}
