package gr.cydetro.thematicBrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Searches for the text of the search field.
 */
final class SearchTrigger implements ActionListener {
    final FindPanel panel;

    SearchTrigger(FindPanel p) {
        panel = p;
    }

    public void actionPerformed(ActionEvent e) {
        // The field's text is passed as it is, blanks included; an empty text is passed on too.
        panel.search(panel.input.getText());
    }
}
