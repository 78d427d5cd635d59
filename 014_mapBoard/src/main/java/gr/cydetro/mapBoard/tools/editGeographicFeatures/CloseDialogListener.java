/*
 * Hides the layer properties dialog on an action event; setVisible(false) only hides it, so the
 * dialog object and its field values remain for later display.
 */
package gr.cydetro.mapBoard.tools.editGeographicFeatures;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CloseDialogListener implements ActionListener {

    final DialogUserLayerProperties dialog;

    CloseDialogListener(DialogUserLayerProperties dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        dialog.setVisible(false);
    }
}
