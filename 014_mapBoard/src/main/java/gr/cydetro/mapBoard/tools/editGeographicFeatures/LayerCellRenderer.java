/*
 * Renders toolbar list entries with the default list look, but shows a Layer by its name rather
 * than its toString text.
 */
package gr.cydetro.mapBoard.tools.editGeographicFeatures;

import gr.cydetro.map.model.Layer;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;

final class LayerCellRenderer extends DefaultListCellRenderer {
    final /* synthetic */ EditorToolbar this$1;

    LayerCellRenderer(EditorToolbar editorToolbar) {
        this.this$1 = editorToolbar;
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        boolean flag = ToolEditGeographicFeature.flag;
        // The default renderer returns itself, a JLabel, so the cast holds. Its colors and
        // selection highlighting are kept and only the text is replaced.
        JLabel listCellRendererComponent = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        // A null entry keeps whatever text the default renderer gave it.
        if (!flag && value == null) {
            return listCellRendererComponent;
        }
        if (value instanceof Layer) {
            listCellRendererComponent.setText(((Layer) value).getName());
            if (!flag) {
                return listCellRendererComponent;
            }
        }
        // Values that are not layers fall back to their own toString text.
        listCellRendererComponent.setText(value.toString());
        return listCellRendererComponent;
    }
}
