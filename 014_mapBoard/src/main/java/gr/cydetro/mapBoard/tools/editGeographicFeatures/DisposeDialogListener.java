/*
 * Action listener that disposes the JDialog given at construction when fired, closing it and
 * releasing its native window resources.
 */
package gr.cydetro.mapBoard.tools.editGeographicFeatures;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;

final class DisposeDialogListener implements ActionListener {

    final IconChooserAction chooser;
    private final JDialog dialog;

    DisposeDialogListener(IconChooserAction chooser, JDialog dialog) {
        this.chooser = chooser;
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent ae) {
        dialog.dispose();
    }
}
