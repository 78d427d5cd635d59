package gr.cydetro.dataGrid;

import javax.swing.BorderFactory;
import javax.swing.JTextField;

/**
 * The text field that edits a grid cell.
 */
public class TextCellEditor extends JTextField {

    private static final long serialVersionUID = 1234L;

    public TextCellEditor() {
        super();
        // Two-pixel gap left and right, nothing above or below.
        setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
    }
}
