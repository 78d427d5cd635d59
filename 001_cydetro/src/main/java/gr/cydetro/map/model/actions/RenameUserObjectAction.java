package gr.cydetro.map.model.actions;

import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.database.EditableLayerDatabaseLink;
import gr.cydetro.map.model.database.LayerDatabaseLink;
import gr.cydetro.map.model.geofeature.GeographicFeature;
import gr.cydetro.mapBoard.DrawPane;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

/**
 * Pop-up menu action that renames a feature of a user layer: the new name is written to the
 * layer's label field, and the map is redrawn.
 */
@SuppressWarnings("serial")
public class RenameUserObjectAction extends AbstractAction {

    private final DrawPane pane;
    private final GeographicFeature feature;

    public RenameUserObjectAction(DrawPane pane, GeographicFeature feature) {
        super("Rename...");
        this.pane = pane;
        this.feature = feature;
    }

    /**
     * @return true if the feature belongs to an editable user layer whose editable table names
     *         its features (has a label field)
     */
    public static boolean isRenameable(GeographicFeature feature) {
        if (feature == null || feature.getLayer() == null) {
            return false;
        }
        Layer layer = feature.getLayer();
        LayerDatabaseLink link = layer.getDatabaseLink();
        return layer.isUserDefinedLayer() && layer.isEditable() && link instanceof EditableLayerDatabaseLink
                && link.getLabelField() != null;
    }

    public void actionPerformed(ActionEvent e) {
        // The layer's state is read again here, so an action built earlier does nothing once the
        // feature stops being renameable.
        if (!isRenameable(feature)) {
            return;
        }
        Layer layer = feature.getLayer();
        LayerDatabaseLink link = layer.getDatabaseLink();
        Object current = link.getValueAt(link.getLabelField(), feature.getID());
        // The dialog is titled by the action's name and shows the current label, or an empty field
        // if there is none.
        Object answer = JOptionPane.showInputDialog(pane, getValue(NAME), current == null ? "" : current.toString());
        // Cancel gives null; an unchanged answer skips the write, the event and the repaint.
        if (answer == null || answer.equals(current)) {
            return;
        }
        link.setValueAt(link.getLabelField(), feature.getID(), answer.toString());
        // Listeners are told first; then the whole pane is marked dirty, so the repaint redraws
        // the label.
        layer.fireLayerGeographicFeaturePropertiesChange(feature);
        pane.addAllDirtyRegion();
        pane.repaint();
    }
}
