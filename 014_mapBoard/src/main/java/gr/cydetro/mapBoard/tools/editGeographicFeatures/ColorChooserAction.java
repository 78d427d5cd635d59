/*
 * Toolbar action that opens the standard color chooser. The dialog is titled with the localized
 * message for titleKey and starts at the owning tool's drawColor. A chosen color becomes the new
 * drawColor and the color button is repainted to show it. The draw pane is then repainted so
 * shapes pick up the change.
 */
package gr.cydetro.mapBoard.tools.editGeographicFeatures;

import gr.cydetro.mapBoard.BundleMessages;
import gr.cydetro.mapBoard.tools.LocalizedAction;

import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.JColorChooser;

final class ColorChooserAction extends LocalizedAction {
    /**
     * Resource key for the dialog title, set once by the static block below.
     */
    private static String titleKey;
    final /* synthetic */ EditorToolbar this$1;

    // Decodes the string constant with a repeating five-character XOR key
    static {
        char[] chars = "".toCharArray();
        int i = 0;
        do {
            chars[i] = (char) (chars[i] ^ (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? '\u001a' : '\u0014' : 'L' : 'n' : 'P'));
            i++;
        } while (i < chars.length);
        titleKey = new String(chars).intern();
    }

    ColorChooserAction(EditorToolbar editorToolbar, String str, Icon icon) {
        super(str, icon);
        this.this$1 = editorToolbar;
    }

    public void actionPerformed(ActionEvent e) {
        // showDialog blocks until the dialog closes and returns null when it is cancelled.
        Color color = JColorChooser.showDialog(this.this$1, BundleMessages.getMessage(titleKey), EditorToolbar.owner(this.this$1).drawColor);
        if (!ToolEditGeographicFeature.flag) {
            // A cancelled dialog returns here, leaving drawColor and both views untouched.
            if (color == null) {
                return;
            }
            EditorToolbar.owner(this.this$1).drawColor = color;
            EditorToolbar.colorButton(this.this$1).repaint();
        }
        EditorToolbar.owner(this.this$1).getDrawPane().repaint();
    }
}
