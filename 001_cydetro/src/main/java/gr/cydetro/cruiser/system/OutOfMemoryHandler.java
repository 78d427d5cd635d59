package gr.cydetro.cruiser.system;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Handles an OutOfMemoryError caught by a worker (e.g. the browser event loop):
 * it frees what the JVM can give back and tells the user once.
 */
public class OutOfMemoryHandler {
    private final Cruiser cruiser;
    private boolean reported = false;

    OutOfMemoryHandler(Cruiser cruiser) {
        this.cruiser = cruiser;
    }

    public void outOfMemory() {
        // Runs before the flag check, so every call tries to free memory, not only the first.
        System.gc();
        // Checked and set under the lock so concurrent workers show one dialog; the flag is never
        // reset.
        synchronized (this) {
            if (reported) {
                return;
            }
            reported = true;
        }
        // The dialog is shown on the event thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                JOptionPane.showMessageDialog(cruiser.getMainWindow(),
                        "Out of memory", cruiser.getMainWindow().getTitle(),
                        JOptionPane.ERROR_MESSAGE);
            }
        });
    }
}
