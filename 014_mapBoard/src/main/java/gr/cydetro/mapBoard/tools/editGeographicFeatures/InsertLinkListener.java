/*
 * Inserts a link into the editor's text field at the caret. It opens a ConfirmationDialog owned by
 * the initiator's frame, places it horizontally at the link button and vertically under the caret
 * line, and clamps both coordinates to the screen. After setVisible returns, a null description
 * means nothing is inserted. Otherwise the URL and description are joined with three fixed strings
 * and inserted at the caret.
 */
package gr.cydetro.mapBoard.tools.editGeographicFeatures;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;
import javax.swing.text.BadLocationException;

final class InsertLinkListener implements ActionListener {

    final DefaultGeographicFeatureEditor.EditorString editorString;

    InsertLinkListener(DefaultGeographicFeatureEditor.EditorString edString) {
        this.editorString = edString;
    }

    public void actionPerformed(ActionEvent ae) {
        ConfirmationDialog dlg = new ConfirmationDialog((Frame) SwingUtilities.getAncestorOfClass(Frame.class, editorString.editor.initiator));
        // The button's bottom-left corner, converted to screen coordinates, anchors the dialog's x
        // and serves as the fallback for y.
        Point linkPoint = new Point(0, editorString.btnLink.getHeight());
        SwingUtilities.convertPointToScreen(linkPoint, editorString.btnLink);

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        int x = linkPoint.x;
        // Clamps x so the dialog stays on screen: with a 1280-wide screen and a 300-wide dialog, x
        // = 1100 becomes 980.
        if (x < 0) {
            x = 0;
        } else if (x + dlg.getWidth() > screenSize.width) {
            x = screenSize.width - dlg.getWidth();
        }

        int y;
        try {
            // modelToView gives the caret's rectangle in the text field, and its bottom edge in
            // screen coordinates puts the dialog just below the current line. If the caret
            // position cannot be mapped, the button's bottom edge is used instead.
            Point dlgLocation = new Point(0, (int) editorString.txtValue.modelToView(editorString.txtValue.getCaretPosition()).getMaxY());
            SwingUtilities.convertPointToScreen(dlgLocation, editorString.txtValue);
            y = dlgLocation.y;
        } catch (BadLocationException e) {
            y = linkPoint.y;
        }
        if (y < 0) {
            y = 0;
        } else if (y + dlg.getHeight() > screenSize.height) {
            y = screenSize.height - dlg.getHeight();
        }

        dlg.setLocation(x, y);
        dlg.setVisible(true);

        String s;
        if (dlg.getDescription() == null) {
            return;
        } else {
            // Text is built as lookupStrings[1] + URL + lookupStrings[0] + description +
            // lookupStrings[2].
            s = new StringBuilder(lookupStrings[1]).
                    append(dlg.getURL()).
                    append(lookupStrings[0]).
                    append(dlg.getDescription()).
                    append(lookupStrings[2]).toString();
        }
        editorString.txtValue.insert(s, editorString.txtValue.getCaretPosition());
        editorString.txtValue.repaint();
    }

    /**
     * Three fixed strings filled once by the static initializer and used, in index order 1, 0, 2,
     * to wrap the URL and description.
     */
    private static String[] lookupStrings;

    static {
        String s;
        char[] chars;
        int i, len;
        String[] strings = new String[3];
        s = "";
        chars = s.toCharArray();
        len = chars.length;
        for (i = 0; len > 1 ? i < len : i == 0; i++) {
            chars[i] = (char) (chars[i] ^ (i % 5 == 0 ? 126 : i % 5 == 1 ? 58 : i % 5 == 2 ? 21 : i % 5 == 3 ? 20 : 123));
        }
        strings[0] = new String(chars).intern();
        s = "";
        chars = s.toCharArray();
        len = chars.length;
        for (i = 0; len > 1 ? i < len : i == 0; i++) {
            chars[i] = (char) (chars[i] ^ (i % 5 == 0 ? 126 : i % 5 == 1 ? 58 : i % 5 == 2 ? 21 : i % 5 == 3 ? 20 : 123));
        }
        strings[1] = new String(chars).intern();
        s = "";
        chars = s.toCharArray();
        len = chars.length;
        for (i = 0; len > 1 ? i < len : i == 0; i++) {
            chars[i] = (char) (chars[i] ^ (i % 5 == 0 ? 126 : i % 5 == 1 ? 58 : i % 5 == 2 ? 21 : i % 5 == 3 ? 20 : 123));
        }
        strings[2] = new String(chars).intern();
        lookupStrings = strings;

    }
}
