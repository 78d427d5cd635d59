package gr.cydetro.cruiser.skin.classic;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Class implementing the actionListener pattern, used for restarting timers
 * in the TextScroller
 */
final class ScrollRestartListener implements ActionListener {
    final TextScroller owner;  // outer class object

    /**
     * Constructor setting the owner field.
     *
     * @param s the TextScroller object which uses this class
     */
    ScrollRestartListener(final TextScroller s) {
        owner = s;
    }

    public void actionPerformed(final ActionEvent event) {
        if (owner.lines == null || owner.lines.length <= 1) {
            return;
        }
        owner.listener.restart();
    }
}
