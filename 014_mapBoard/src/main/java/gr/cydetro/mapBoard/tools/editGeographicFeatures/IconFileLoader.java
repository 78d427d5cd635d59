/*
 * Background thread that lets the user pick an image for the editor's icon. It shows a
 * single-selection chooser filtered by GeographicFileFilter, loads the file, caps its height at 32
 * pixels, shows it in lblIcon2 and stores the name without extension as iconName.
 */
package gr.cydetro.mapBoard.tools.editGeographicFeatures;

import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;

final class IconFileLoader extends Thread {

    final EditorCursorListener owner;

    IconFileLoader(EditorCursorListener owner) {
        this.owner = owner;
    }

    public void run() {
        owner.editor.prepare();

        owner.editor.fchooser.setMultiSelectionEnabled(false);
        owner.editor.fchooser.setFileFilter(new GeographicFileFilter(this));
        int retVal = owner.editor.fchooser.showOpenDialog(owner.editor.btnBrowse);
        if (retVal != JFileChooser.CANCEL_OPTION && owner.editor.fchooser.getSelectedFile() != null) {
            try {
                ImageIcon icon = new ImageIcon(owner.editor.fchooser.getSelectedFile().getPath());
                if (icon != null) {
                    if (icon.getIconHeight() > 32) {
                        // Width keeps the aspect ratio: a 64x48 image becomes (int)(32/48*64) = 42
                        // wide by 32 high.
                        icon = new ImageIcon(icon.getImage().getScaledInstance((int) ((float) 32 / icon.getIconHeight() * icon.getIconWidth()), 32, Image.SCALE_SMOOTH));
                    }
                    owner.editor.lblIcon2.setIcon(icon);
                    String name = owner.editor.fchooser.getSelectedFile().getName();
                    if (name.contains(".")) {
                        // Cuts at the first dot, so "flag.small.png" gives "flag".
                        owner.editor.iconName = name.substring(0, name.indexOf('.'));
                    } else {
                        owner.editor.iconName = name;
                    }
                }
            } catch (Throwable e) {
            }
        }
        // Reached on cancel and after any caught loading error, so the cursor set during the work
        // is always restored.
        owner.editor.setCursor(null);
    }
}
