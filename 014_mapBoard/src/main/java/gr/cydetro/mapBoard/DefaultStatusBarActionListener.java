/*
 * Clears the status bar's message every time the action it listens to fires, using the status bar
 * given at construction.
 */
package gr.cydetro.mapBoard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DefaultStatusBarActionListener implements ActionListener {

    DefaultStatusBarActionListener(DefaultStatusBar statusBar) {
        this.statusBar = statusBar;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        statusBar.clearMessage();
    }
    private final DefaultStatusBar statusBar;
}
