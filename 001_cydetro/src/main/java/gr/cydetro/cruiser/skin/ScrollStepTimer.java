package gr.cydetro.cruiser.skin;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * The 20 ms smooth-scroll step of a TextScroller: moves the offset from 0 to 1 over the scroll time, then shows the
 * next line and stops.
 */
class ScrollStepTimer extends Timer {
	private static final long serialVersionUID = 1L;

	final TextScroller scroller;

	private long startTime;

	ScrollStepTimer(TextScroller scroller) {
		// The listener is added after super() because the inner Step needs this instance to exist.
		super(20, null);
		this.scroller = scroller;
		addActionListener(new Step());
	}

	@Override
	public void restart() {
		// The offset and the start time are reset before the timer runs, so the first step
		// measures from now.
		scroller.scrolled = true;
		scroller.offset = 0;
		startTime = System.currentTimeMillis();
		super.restart();
	}

	private final class Step implements ActionListener {
		public void actionPerformed(ActionEvent e) {
			// The offset is the elapsed fraction of scrollTime, e.g. 150 ms into a 600 ms scroll
			// gives 0.25. max(1, ...) keeps a zero scroll time from dividing by zero.
			scroller.offset = (float) (System.currentTimeMillis() - startTime) / Math.max(1, scroller.scrollTime);
			if (scroller.offset >= 1) {
				scroller.offset = 0;
				scroller.scrolled = false;
				if (scroller.lines != null && scroller.lines.length > 0) {
					// Wraps to the first line after the last: with three lines, index 2 becomes 0.
					scroller.index = (scroller.index + 1) % scroller.lines.length;
				}
				stop();
			}
			scroller.repaint();
		}
	}
}
