package gr.cydetro.mapViewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * Smooth scrolling of a {@link TextScroller}: every 20 ms it moves the current line up and the next line in, so that
 * after the scroll time of the scroller the next line has taken the place of the current one.
 */
class ScrollEventHandler extends Timer implements ActionListener
{
	private static final long serialVersionUID = 1L;

	final TextScroller scroller;

	/**
	 * The time in milliseconds when the scrolling started.
	 */
	private long startTime;

	ScrollEventHandler(TextScroller scroller)
	{
		// The listener is added in the body because `this` cannot be passed to the super
		// constructor.
		super(20, null);
		this.scroller = scroller;
		addActionListener(this);
	}

	@Override
	public void restart()
	{
		scroller.wrapping = true;
		// Progress and start time are reset before the timer runs again, so the first tick
		// measures elapsed time from this restart.
		scroller.progress = 0;
		startTime = System.currentTimeMillis();
		super.restart();
	}

	public void actionPerformed(ActionEvent e)
	{
		if (scroller.lines == null || scroller.lines.length == 0)
		{
			stop();
			return;
		}
		long elapsed = System.currentTimeMillis() - startTime;
		// A zero or negative scroll time finishes on the first tick and never divides by it.
		if (scroller.scrollTime <= 0 || elapsed >= scroller.scrollTime)
		{
			// the next line has arrived: it becomes the current one
			stop();
			// The modulo wraps from the last line back to the first.
			scroller.index = (scroller.index + 1) % scroller.lines.length;
			scroller.progress = 0;
			scroller.wrapping = false;
		}
		else
			scroller.progress = (float) elapsed / scroller.scrollTime;
		scroller.repaint();
	}
}
