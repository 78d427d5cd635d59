package gr.cydetro.cruiser.skin.classic;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Refreshes the copyright line of the skin when a property changes.
 */
final class PropertyRefreshListener implements PropertyChangeListener {
    final ClassicSkin skin;

    PropertyRefreshListener(ClassicSkin skin) {
        this.skin = skin;
    }

    public void propertyChange(PropertyChangeEvent evt) {
        skin.textScroller.setLines(skin.getCopyrightNotices());
    }
}
