package gr.cydetro.thematicBrowser;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

final class SelectionChangeHandler implements TreeSelectionListener {
    // Inner class for FindPanel
    
    // INSTANCE VARIABLES:
    final FindPanel _panel;
    
    // CONSTRUCTORS:
    SelectionChangeHandler(final FindPanel panel) {
	_panel = panel;
    }

    // ACCESSORS (Methods):
    public void valueChanged(TreeSelectionEvent e) {
        FindPanel.access$4(_panel, false);
    }
} // end inner class SelectionChangeHandler
