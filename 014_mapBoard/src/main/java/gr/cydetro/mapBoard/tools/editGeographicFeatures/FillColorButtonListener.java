/*
 * Opens a color chooser starting at the editor's fillColor. A chosen color replaces fillColor, and
 * the fill-color button is repainted so it reflects the value.
 */
package gr.cydetro.mapBoard.tools.editGeographicFeatures;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;

final class FillColorButtonListener implements ActionListener {
    final /* synthetic */ DefaultGeographicFeatureEditor this$0;

    FillColorButtonListener(DefaultGeographicFeatureEditor defaultGeographicFeatureEditor) {
        this.this$0 = defaultGeographicFeatureEditor;
    }

    public void actionPerformed(ActionEvent e) {
        Color color = JColorChooser.showDialog(this.this$0, "", this.this$0.fillColor);
        if (!ToolEditGeographicFeature.flag) {
            // Cancelling the dialog yields null and returns early, so fillColor and the button
            // stay as they were.
            if (color == null) {
                return;
            }
            this.this$0.fillColor = color;
        }
        this.this$0.btnFillColor.repaint();
    }
}
