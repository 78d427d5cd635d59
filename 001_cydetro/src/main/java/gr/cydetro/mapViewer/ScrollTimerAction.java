package gr.cydetro.mapViewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listener of the pause timer of a {@link TextScroller}: after each pause it starts scrolling to the next line, when
 * there is more than one line.
 */
class ScrollTimerAction implements ActionListener
{
	final TextScroller scroller;

	ScrollTimerAction(TextScroller scroller)
	{
		this.scroller = scroller;
	}

	public void actionPerformed(ActionEvent e)
	{
		// With one line or none there is nothing to scroll to, so the handler is not started.
		if (scroller.lines == null || scroller.lines.length <= 1)
			return;
		scroller.handler.restart();
	}
}
