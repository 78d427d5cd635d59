package gr.cydetro.thematicBrowser;

import java.beans.PropertyChangeEvent;

/**
 * Updates the check of a layer's node on the EDT.
 */
final class PropertyChangeRunnable implements Runnable {
    final LayerChangeListener listener;
    private final PropertyChangeEvent event;

    /**
     * Keeps the event so the listener can handle it when the task runs later.
     */
    PropertyChangeRunnable(LayerChangeListener l, PropertyChangeEvent e) {
        listener = l;
        event = e;
    }

    public void run() {
        LayerChangeListener._access$0(listener, event);
    }
}
