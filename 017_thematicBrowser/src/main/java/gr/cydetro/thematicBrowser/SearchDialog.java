package gr.cydetro.thematicBrowser;

import gr.cydetro.infoService.Message;
import gr.cydetro.infoService.MessageConsumer;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.JDialog;
import javax.swing.JLabel;

/**
 * The dialog of the attribute filter of a node: one tab per layer, and a
 * status line for the help messages of its options.
 */
class SearchDialog extends JDialog {

    final LayerTabbedPane tabbedPane;
    final StatusBar statusBar;

    SearchDialog(Frame owner, FilterHolder node) {
        // Modal: showing the dialog blocks the caller until it is closed.
        super(owner, true);
        // Only a tree node gives the dialog a title; other filter holders leave it untitled.
        if (node instanceof TBTreeNode) {
            setTitle(((TBTreeNode) node).getName());
        }
        tabbedPane = new LayerTabbedPane(this);
        statusBar = new StatusBar();
        // A null node gives a dialog with no tabs, only the status line.
        if (node != null) {
            String title = node instanceof TBTreeNode ? ((TBTreeNode) node).getName() : null;
            tabbedPane.addTab(title, new LayerTabPanel(this, node));
        }
        getContentPane().add(tabbedPane, BorderLayout.CENTER);
        getContentPane().add(statusBar, BorderLayout.SOUTH);
        pack();
        setLocationRelativeTo(owner);
    }

    /** The line that shows the help messages of the dialog. */
    static final class StatusBar extends JLabel implements MessageConsumer {
        private Message shown;

        StatusBar() {
            // A single space, not an empty text, keeps the label's height, so the line does not
            // collapse when cleared.
            super(" ");
        }

        public void displayMessage(Message message) {
            shown = message;
            setText(message.text == null || message.text.length() == 0 ? " " : message.text);
        }

        public void invalidateMessage(Message message) {
            // Only the message still shown may clear the line; a late invalidation of an older one
            // is ignored.
            if (shown == message) {
                shown = null;
                setText(" ");
            }
        }
    }
}
