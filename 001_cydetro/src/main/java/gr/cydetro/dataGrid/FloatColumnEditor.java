package gr.cydetro.dataGrid;

import java.awt.Color;

import javax.swing.BorderFactory;
import javax.swing.DefaultCellEditor;
import javax.swing.JTextField;

/**
 * Editor of the cells of float fields: the text is turned into a Float value; a blank text gives an
 * empty cell, and editing does not stop while the text is not a number.
 */
public class FloatColumnEditor extends DefaultCellEditor {

    private static final long serialVersionUID = 1234L;

    DataGrid grid;
    Float value;

    public FloatColumnEditor(JTextField textField, DataGrid grid) {
        super(textField);
        this.grid = grid;
        textField.setHorizontalAlignment(JTextField.RIGHT);
    }

    /**
     * A blank text stores null. A text that is not a number gets a red border and returns false,
     * which keeps the editor open. A valid number restores the padded border before editing stops.
     */
    public boolean stopCellEditing() {
        String text = ((String) super.getCellEditorValue()).trim();
        JTextField field = (JTextField) getComponent();
        if (text.length() == 0) {
            value = null;
        } else {
            try {
                // Float.valueOf also accepts forms such as "1e3", "NaN" and "Infinity".
                value = Float.valueOf(text);
            } catch (NumberFormatException e) {
                field.setBorder(BorderFactory.createLineBorder(Color.red));
                return false;
            }
        }
        field.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
        return super.stopCellEditing();
    }

    /**
     * Hands the model the parsed Float, or null, rather than the text.
     */
    public Object getCellEditorValue() {
        return value;
    }
}
