/*
 * Handles a choice in the toolbar's layer combo box. It sets the draw pane's active user layer and
 * enables the point, polyline and polygon buttons to match what the chosen layer supports. It
 * picks the tool's drawing mode, where 1, 2 and 3 pair with those three buttons. It also makes
 * sure the draw pane holds an editor for the layer.
 */
package gr.cydetro.mapBoard.tools.editGeographicFeatures;

import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.MixedVectorLayer;
import gr.cydetro.mapBoard.DrawPane;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class LayerSelectionListener implements ActionListener {
    final EditorToolbar toolbar;
    LayerSelectionListener(EditorToolbar toolbar){
        this.toolbar = toolbar;
    }
    
    @Override
    public void actionPerformed(ActionEvent e) {
        // All three buttons are re-enabled first, so choosing index 0 leaves every geometry type
        // available.
        EditorToolbar.getPointButton(toolbar).setEnabled(true);
        EditorToolbar.getPolyLineButton(toolbar).setEnabled(true);
        EditorToolbar.getPolygonButton(toolbar).setEnabled(true);
        final DrawPane dp = EditorToolbar.getTool(toolbar).getDrawPane();
        
        // Index 0 clears the active user layer and returns before the user-layer button is
        // updated.
        if (EditorToolbar.getLayerComboBox(toolbar).getSelectedIndex() == 0) {
            dp.setActiveUserLayer(null);
            return;
        }
        final Layer l = (Layer) EditorToolbar.getLayerComboBox(toolbar).getSelectedItem();
        if (l != null) {
            // Only a mixed layer becomes the active user layer, and it may allow several geometry
            // types at once.
            if (l instanceof MixedVectorLayer) {
                dp.setActiveUserLayer(l);
                MixedVectorLayer mvl = (MixedVectorLayer) l;

                EditorToolbar.getPointButton(toolbar).setEnabled(mvl.supportsPoints());
                EditorToolbar.getPolyLineButton(toolbar).setEnabled(mvl.supportsPolyLines());
                EditorToolbar.getPolygonButton(toolbar).setEnabled(mvl.supportsPolygons());

                // Keep the current mode if the layer supports it, otherwise switch to the first supported one
                if (!(EditorToolbar.getTool(toolbar).mode == 1 && mvl.supportsPoints())
                        && !(EditorToolbar.getTool(toolbar).mode == 2 && mvl.supportsPolyLines())
                        && !(EditorToolbar.getTool(toolbar).mode == 3 && mvl.supportsPolygons())) {
                    // The first supported type wins; for example, mode 3 on a layer supporting
                    // only points and polylines becomes mode 1.
                    if (mvl.supportsPoints()) {
                        EditorToolbar.getTool(toolbar).setMode(1);
                    } else if (mvl.supportsPolyLines()) {
                        EditorToolbar.getTool(toolbar).setMode(2);
                    } else {
                        EditorToolbar.getTool(toolbar).setMode(3);
                    }
                }
            } else {
                // Other layers are switched into editing instead of becoming the active user
                // layer. Their geometry type fixes the mode, and if none of the three checks
                // match, the mode stays as it was.
                l.setEditing(true);
                if (l.isPointLayer()) {
                    EditorToolbar.getTool(toolbar).setMode(1);
                } else if (l.isPolyLineLayer()) {
                    EditorToolbar.getTool(toolbar).setMode(2);
                } else if (l.isPolygonLayer()) {
                    EditorToolbar.getTool(toolbar).setMode(3);
                }
                EditorToolbar.getPointButton(toolbar).setEnabled(l.isPointLayer());
                EditorToolbar.getPolyLineButton(toolbar).setEnabled(l.isPolyLineLayer());
                EditorToolbar.getPolygonButton(toolbar).setEnabled(l.isPolygonLayer());
                
                EditorToolbar.getUserLayerControl(toolbar).setEnabled(l.isUserDefinedLayer());
            }
            
            // An editor is created only the first time a layer is chosen. User-defined layers get
            // a DefaultGeographicFeatureEditor and all others an
            // EditableLayerGeographicFeatureEditor.
            if (dp.getEditorForLayer(l) == null) {
                DefaultGeographicFeatureEditor gfe;
                if (l.isUserDefinedLayer()) {
                    gfe = new DefaultGeographicFeatureEditor(EditorToolbar.getTool(toolbar));
                } else {
                    gfe = new EditableLayerGeographicFeatureEditor(EditorToolbar.getTool(toolbar));
                }
                dp.putEditorForLayer(l, gfe);
            }
        }
        // A null selection disables the user-layer button.
        EditorToolbar.getUserLayerButton(toolbar).setEnabled(l == null ? false : l.isUserDefinedLayer());
    }
    
}
