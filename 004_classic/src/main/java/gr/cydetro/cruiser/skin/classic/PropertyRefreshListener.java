package gr.cydetro.cruiser.skin.classic;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Recomputes the line count of the skin's text area when a property changes.
 */
final class PropertyRefreshListener implements PropertyChangeListener {
    final ClassicSkin skin;

    PropertyRefreshListener(ClassicSkin skin) {
        this.skin = skin;
    }

    public void propertyChange(PropertyChangeEvent evt) {
        skin.textArea.setLines(skin.computeLineCount());
    }
}
