/*
 * Makes the panel's expandable child two pixels taller on each timer tick until it matches its
 * layout's preferred height, then stops the timer. Each tick revalidates and repaints the panel so
 * the new height takes effect.
 */
package gr.cydetro.thematicBrowser;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * Runs the 'expand vertically' animation.
 */

final class VerticalExpandListener implements ActionListener {

    private final Timer val$t;
    final BrowserPanel this$0;

    VerticalExpandListener(BrowserPanel browserpanel, Timer timer) {
	this$0 = browserpanel;
	val$t = timer;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
	Dimension size, maxSize;
	size = this$0.expandable.getPreferredSize();
	size.height += 2;
	maxSize = this$0.expandable.getLayout().preferredLayoutSize(this$0.expandable);
	if (ThematicBrowser.mode == 0) {
	    // Clamping keeps the last step from overshooting: for example, 49 plus 2 against a target
	    // of 50 becomes 50.
	    if (size.height >= maxSize.height) {
		size.height = maxSize.height;
		val$t.stop();
	    }
	    this$0.expandable.setPreferredSize(size);
	    this$0.revalidate();
	    this$0.repaint();
	}
    }
}
