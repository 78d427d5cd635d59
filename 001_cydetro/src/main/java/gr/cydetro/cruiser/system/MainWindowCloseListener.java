package gr.cydetro.cruiser.system;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Shuts the application down when the main window is closed by the system.
 */
class MainWindowCloseListener extends WindowAdapter {
    private final Cruiser cruiser;

    MainWindowCloseListener(Cruiser cruiser) {
        this.cruiser = cruiser;
    }

    @Override
    public void windowClosing(WindowEvent e) {
        // windowClosing fires on the close request, before the window is disposed.
        cruiser.shutdown(true);
    }
}
