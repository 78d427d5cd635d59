package gr.cydetro.thematicBrowser;

import java.awt.FlowLayout;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A condition row of the filter dialog: the field, the text it must contain
 * and a button that removes the row.
 */
class LabelledList extends JPanel {

    final LayerTabPanel panel;
    final JComboBox fieldBox;
    final JTextField textField;

    LabelledList(LayerTabPanel p, String[] fields, String field, String text) {
        super(new FlowLayout(FlowLayout.LEADING, 2, 2));
        panel = p;
        fieldBox = new JComboBox();
        for (int i = 0; i < fields.length; i++) {
            NamedValue v = new NamedValue(this, fields[i], fields[i]);
            fieldBox.addItem(v);
            if (fields[i].equals(field)) {
                fieldBox.setSelectedItem(v);
            }
        }
        textField = new JTextField(text == null ? "" : text, 12);
        JButton remove = new JButton("-");
        remove.addActionListener(new RemoveComponentAction(this));
        add(fieldBox);
        add(textField);
        add(remove);
    }

    /** The chosen field, or null. */
    String getField() {
        NamedValue v = (NamedValue) fieldBox.getSelectedItem();
        return v == null ? null : v.defaultText;
    }

    String getText() {
        return textField.getText().trim();
    }
}
