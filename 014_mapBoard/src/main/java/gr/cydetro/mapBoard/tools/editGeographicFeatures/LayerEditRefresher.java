/*
 * Sets the tool's edited layer. It uses the draw pane's active user layer if there is one,
 * otherwise the first layer in the toolbar's combo box that reports it is editing, and otherwise
 * null.
 */
package gr.cydetro.mapBoard.tools.editGeographicFeatures;

import gr.cydetro.map.model.Layer;

import javax.swing.DefaultComboBoxModel;

final class LayerEditRefresher implements Runnable {
    final EditorToolbar toolbar;
    LayerEditRefresher(EditorToolbar toolbar){
        this.toolbar = toolbar;
    }
    
    @Override
    public void run() {
        if (EditorToolbar.getTool(toolbar).getDrawPane().getActiveUserLayer() != null){
            EditorToolbar.getTool(toolbar).setLayerEdited(EditorToolbar.getTool(toolbar).getDrawPane().getActiveUserLayer());
            return;
        }
        final DefaultComboBoxModel model = (DefaultComboBoxModel) EditorToolbar.getLayerComboBox(toolbar).getModel();
        // Cleared first so that the tool ends with null when no listed layer is editing.
        EditorToolbar.getTool(toolbar).setLayerEdited(null);
        // Index 0 is skipped because LayerSelectionListener treats that entry as "no layer", not
        // as a Layer.
        for (int i = 1, s = model.getSize(); i < s; ++i){
            if (((Layer) model.getElementAt(i)).isEditing()) {
                EditorToolbar.getTool(toolbar).setLayerEdited((Layer) model.getElementAt(i));
                return;
            }
        }
    }
}
