/*
 * Copies the scale combo box choice into the owning tool's scale field and repaints the draw pane
 * so drawing uses the new scale.
 */
package gr.cydetro.mapBoard.tools.editGeographicFeatures;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ScaleSelectionListener implements ActionListener {
    final /* synthetic */ EditorToolbar this$1;

    ScaleSelectionListener(EditorToolbar editorToolbar) {
        this.this$1 = editorToolbar;
    }

    public void actionPerformed(ActionEvent anEvent) {
        boolean flag = ToolEditGeographicFeature.flag;
        int selectedIndex = EditorToolbar.scaleBox(this.this$1).getSelectedIndex();
        // Entries from index 6 on use a scale of 8
        if (flag || selectedIndex >= 6) {
            EditorToolbar.owner(this.this$1).scale = 8;
            EditorToolbar.owner(this.this$1).getDrawPane().repaint();
            return;
        }
        // Lower indices map to index plus one: index 0 gives scale 1 and index 5 gives 6. With
        // nothing selected, getSelectedIndex returns -1, which gives scale 0.
        EditorToolbar.owner(this.this$1).scale = selectedIndex + 1;
        if (flag) {
            EditorToolbar.owner(this.this$1).scale = 8;
        }
        EditorToolbar.owner(this.this$1).getDrawPane().repaint();
    }
}
