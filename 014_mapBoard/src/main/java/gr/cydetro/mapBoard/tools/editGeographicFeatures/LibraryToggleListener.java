/*
 * Shows the editor's library panel exactly while the btnLibrary toggle is selected. It reads the
 * selected state on every change event, so repeated events with the same state have no further
 * effect.
 */
package gr.cydetro.mapBoard.tools.editGeographicFeatures;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class LibraryToggleListener implements ChangeListener {
    final /* synthetic */ DefaultGeographicFeatureEditor this$0;

    LibraryToggleListener(DefaultGeographicFeatureEditor defaultGeographicFeatureEditor) {
        this.this$0 = defaultGeographicFeatureEditor;
    }

    public void stateChanged(ChangeEvent evt) {
        this.this$0.setLibraryPanelVisible(this.this$0.btnLibrary.isSelected());
    }
}
