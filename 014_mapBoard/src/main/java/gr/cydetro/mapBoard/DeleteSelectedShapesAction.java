/*
 * Deletes the selected edit shapes of a draw pane after asking the user once. When
 * ToggleButtonTool.mode is 0, it walks the pane's editShapes list from the end to the last
 * selected shape and shows a yes/no dialog there. On yes, it discards every selected shape from
 * that index down to 0. On no, or when nothing is selected, no shape changes. The dialog's title
 * and text come from BundleMessages through the two keys in messageKeys.
 */
package gr.cydetro.mapBoard;

import gr.cydetro.mapBoard.editing.EditShape;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

final class DeleteSelectedShapesAction extends AbstractAction {

    DeleteSelectedShapesAction(DrawPane drawPane, String leafName) {
        super(leafName);

        this.drawPane = drawPane;
    }

    @Override
    public void actionPerformed(ActionEvent ae) {
        if (ToggleButtonTool.mode == 0) {
            if (drawPane.editShapes == null) return;
        }

        // In mode 0, N becomes the last valid index, and an empty list returns before any dialog
        // is shown.
        int N = drawPane.editShapes.size();
        if (ToggleButtonTool.mode == 0) {
            if (N <= 0) return;
            N = drawPane.editShapes.size() - 1;
        }

        // Holds the dialog's answer, and stays -1 until a dialog has been shown.
        int code = -1;

        // Ask once at the first selected shape found from the end, then discard all selected shapes up to it
        for (int i = N; i >= 0; i--) {
            EditShape shape = drawPane.editShapes.get(i);
            boolean b = shape.isSelected();
            if (ToggleButtonTool.mode == 0) {
                if (!b) continue;
                // messageKeys[1] supplies the dialog's message and messageKeys[0] its title.
                code = JOptionPane.showConfirmDialog(drawPane, BundleMessages.getMessage(messageKeys[1]), BundleMessages.getMessage(messageKeys[0]), JOptionPane.YES_NO_OPTION);
                b = (code == JOptionPane.YES_OPTION);
                if (!b) break;
            }

            if (b) {
                // One confirmation covers every selection: from index i down to 0, only the
                // selected shapes are discarded. Example: five shapes with indexes 1 and 3
                // selected. Index 4 is skipped, the dialog appears at index 3, and on yes both 3
                // and 1 are discarded.
                for (int j = i; j >= 0; j--) {
                    shape = drawPane.editShapes.get(j);
                    if (ToggleButtonTool.mode == 0) {
                        if (shape.isSelected()) {
                            shape = drawPane.editShapes.get(j);
                            shape.discard();
                        }
                    } else {                    
                        shape.discard();
                    }
                }

                // Returning here stops the outer loop from finding another selected shape and
                // asking a second time.
                if (ToggleButtonTool.mode == 0) return;
            }
        }
    }
    private final DrawPane drawPane;
    /**
     * Both keys are decoded once, when the class loads, before any dialog uses them.
     */
    private static String[] messageKeys = {decode(""), decode("")};

    // Strings are stored XOR-encoded with a five-value key
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 8;
                    break;
                case 1:
                    key = 99;
                    break;
                case 2:
                    key = 83;
                    break;
                case 3:
                    key = 44;
                    break;
                default:
                    key = 41;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
