package gr.cydetro.thematicBrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows the collection of the refresh timer once it fired.
 */
final class RefreshTimerListener implements ActionListener {
    final RefreshTimer timer;

    RefreshTimerListener(RefreshTimer t) {
        timer = t;
    }

    /**
     * The collection and nodes are read from the timer when it fires, not when it started.
     */
    public void actionPerformed(ActionEvent e) {
        timer.browser.showContents(RefreshTimer._access$0(timer), RefreshTimer._access$1(timer));
    }
}
