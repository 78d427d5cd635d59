/*
 * Disposes the JWindow supplied at construction each time it receives an action event; the event
 * itself is ignored.
 */
package gr.cydetro.thematicBrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JWindow;

final class WindowCloseListener implements ActionListener {
// inner class for ThematicBrowser
    final ThematicBrowser browser;
    private final JWindow w;
    
    WindowCloseListener(ThematicBrowser browser, JWindow w) {
        this.browser = browser;
        this.w = w;
    }

    // ACCESSORS (Methods):
    public void actionPerformed(ActionEvent e) {
        // Releases the window's native resources and hides it.
        w.dispose();
    }
} // end inner class WindowCloseListener
