package gr.cydetro.mapBoard.tools.editGeographicFeatures;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Enables the limit label and field of the layer properties dialog only while the limit check box is not selected.
 */
final class CheckBoxStateListener implements ChangeListener {

    final DialogUserLayerProperties dialog;

    CheckBoxStateListener(DialogUserLayerProperties dialog) {
        this.dialog = dialog;
    }

    public void stateChanged(ChangeEvent evt) {
        dialog.limitLabel.setEnabled(!dialog.limitCheckBox.isSelected());
        dialog.limitField.setEnabled(!dialog.limitCheckBox.isSelected());
    }
}
