/*
 * Widens the content panel's preferred size by two pixels on each timer tick until it reaches the
 * width its layout prefers, then stops the shared timer. After each step it pins the enclosing
 * scroll pane's horizontal bar to its maximum. It then revalidates and repaints so the growth is
 * laid out and shown.
 */
package gr.cydetro.thematicBrowser;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Implements the 'expand horizontally' animation.
 */

final class HorizontalExpandListener implements ActionListener {

    private final Timer val$t;
    final ContentPanel this$0;

    HorizontalExpandListener(ContentPanel contentpanel, Timer timer) {
	this$0 = contentpanel;
	val$t = timer;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
	Dimension size = this$0.panel.getPreferredSize();
	// Example: with a current width of 100 and a layout width of 103, the first tick gives 102,
	// and the next gives 104, which is clamped to 103 and stops the timer.
	size.width += 2;
	Dimension maxSize = this$0.panel.getLayout().preferredLayoutSize(this$0.panel);
	if (ThematicBrowser.mode == 0) {
	    if (size.width >= maxSize.width) {
		size.width = maxSize.width;
		val$t.stop();
	    }
	    this$0.panel.setPreferredSize(size);
	}

	// Keeps the view scrolled to the right end.
	JScrollPane scrollPane = (JScrollPane) SwingUtilities.getAncestorOfClass(JScrollPane.class, this$0);
	if (ThematicBrowser.mode == 0) {
	    if (scrollPane != null) {
		JScrollBar scrollBar = scrollPane.getHorizontalScrollBar();
		if (ThematicBrowser.mode == 0) {
		    if (scrollBar.isVisible()) {
			scrollPane.getHorizontalScrollBar().setValue(
				scrollPane.getHorizontalScrollBar().getMaximum());
		    }
		} else {
		    scrollBar.setValue(scrollPane.getHorizontalScrollBar().getMaximum());
		}
	    }
	    this$0.revalidate();
	    this$0.repaint();
	}
    }
}
