package gr.cydetro.cruiser.system.help;

import gr.cydetro.cruiser.system.Cruiser;

import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.JLayeredPane;

/**
 * Shows help pop-ups over the main window (in its pop-up layer) and closes them.
 */
public class HelpPopUpSystem {

    private final Cruiser cruiser;
    /**
     * Every access holds this list's lock, so show, close and isOpen agree on which panels are
     * open.
     */
    private final ArrayList open = new ArrayList();

    public HelpPopUpSystem(Cruiser cruiser) {
        this.cruiser = cruiser;
    }

    /**
     * Shows the panel at its preferred size with its top left corner at (x, y) of the window.
     */
    public void show(HelpPanel panel, int x, int y) {
        JLayeredPane layers = cruiser.getMainWindow().getLayeredPane();
        Dimension size = panel.getPreferredSize();
        // Bounds are set before adding because the layered pane has no layout manager to size the
        // panel.
        panel.setBounds(x, y, size.width, size.height);
        layers.add(panel, JLayeredPane.POPUP_LAYER);
        synchronized (open) {
            open.add(panel);
        }
        // Repaints only the area the panel now covers.
        layers.repaint(x, y, size.width, size.height);
    }

    /**
     * Removes the panel from the window.
     */
    public void close(HelpPanel panel) {
        boolean wasOpen;
        synchronized (open) {
            // The list decides whether the panel is open; a second close of the same panel, or one
            // never shown, stops here and leaves the window untouched.
            wasOpen = open.remove(panel);
        }
        if (!wasOpen) {
            return;
        }
        JLayeredPane layers = cruiser.getMainWindow().getLayeredPane();
        layers.remove(panel);
        // The removed panel keeps its bounds, so they still name the area it used to cover.
        layers.repaint(panel.getX(), panel.getY(), panel.getWidth(), panel.getHeight());
    }

    public boolean isOpen(HelpPanel panel) {
        synchronized (open) {
            return open.contains(panel);
        }
    }
}
