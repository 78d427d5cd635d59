/*
 * Applies the layer properties dialog when its confirming action fires. It stops while the table
 * option is checked with an invalid table definition, drops the database link's rollback snapshot,
 * converts the visibility bounds and stores them on the layer, notifies listeners, then disposes
 * the dialog.
 */
package gr.cydetro.mapBoard.tools.editGeographicFeatures;

import gr.cydetro.map.model.database.EditableLayerDatabaseLink;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ApplyLayerPropertiesListener implements ActionListener {

    final DialogUserLayerProperties dialog;

    ApplyLayerPropertiesListener(DialogUserLayerProperties dialog) {
        this.dialog = dialog;
    }

    public void actionPerformed(ActionEvent e) {
        // Returning here skips dispose, so the dialog stays open for the definition to be
        // corrected.
        if (dialog.tableCheckBox.isSelected() && dialog.tableDefinition.isValid() == false) {
            return;
        }
        if (dialog.tableDefinition != null && dialog.tableDefinition.layer != null && dialog.tableDefinition.layer.getDatabaseLink() != null) {
            EditableLayerDatabaseLink layerLink = (EditableLayerDatabaseLink) dialog.tableDefinition.layer.getDatabaseLink();
            layerLink.clearRollBackSnapshot();
        }
        // Double.MAX_VALUE for "from" and Double.MIN_VALUE for "to" pass through unchanged as
        // unbounded markers; other values are multiplied by 1000 before convertScale, so 2.5
        // becomes convertScale(2500).
        double visibleFrom = (dialog.getVisibleFrom() != Double.MAX_VALUE ? dialog.convertScale(dialog.getVisibleFrom() * 1000) : Double.MAX_VALUE);
        double visibleTo = (dialog.getVisibleTo() != Double.MIN_VALUE ? dialog.convertScale(dialog.getVisibleTo() * 1000) : Double.MIN_VALUE);
        dialog.layer.setVisibleInScaleRange(visibleFrom, visibleTo);
        dialog.layer.fireLayerDatabaseLinkChanged();
        dialog.dispose();
    }
}
