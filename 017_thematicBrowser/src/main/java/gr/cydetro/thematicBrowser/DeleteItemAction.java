/*
 * Deletes the items selected in a contents list after a Yes/No confirmation, and beeps instead
 * when the selected node is missing or cannot hold items. The action reads the selected node and
 * values from the outer ContentsList. Before each removal it checks the list's copy buffer. If a
 * deleted item is in that buffer, the system clipboard content, the buffer and the transfer
 * handler contents are all reset.
 */
package gr.cydetro.thematicBrowser;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.JOptionPane;

/**
 * Defines a concrete ThematicAction for deleting the selected item(s).
 */

final class DeleteItemAction extends ThematicAction {

    /**
     * Message key for the confirmation text, set once by the static initializer from
     * decryptStrings.
     */
    private static String confirmMessageKey;
    final ContentsList this$0;

    DeleteItemAction(ContentsList contentslist, String s) {
		super(s);
		this$0 = contentslist;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
		// A null node means nothing is selected, so the user gets a beep and nothing changes.
		TBTreeNode node = this$0.getSelectedNode();
		if (node == null) {
		    Toolkit.getDefaultToolkit().beep();
		    return;
		}
		if (node instanceof ItemCollection) {
	
		    Object[] items = this$0.getSelectedValues();
		    // An empty selection returns silently, with no dialog and no beep.
		    if (items.length <= 0) {
				return;
		    }
	
		    // Show confirmation dialog.
		    int option = JOptionPane.showOptionDialog(
			    this$0.browser.panel.getParent(),
			    BundleMessages.getMessage(confirmMessageKey),
			    node.getName(),
			    JOptionPane.YES_NO_OPTION,
			    JOptionPane.QUESTION_MESSAGE,
			    null,
			    new Object[]{BundleMessages.YES, BundleMessages.NO},
			    BundleMessages.NO);
	
		    // Proceed if user selected Yes.
		    if (option == JOptionPane.YES_OPTION) {
				// The copy buffer is re-read on each pass because a match sets it to null, so
				// later items skip the check.
				for (int i = 0; i < items.length; i++) {
				    ArrayList copiedItems = this$0.copiedItems;
				    if (copiedItems != null) {
					// Check whether deleted items are in the copy buffer;
					// if so, clear the copy buffer.
						if(copiedItems.contains(items[i])) {
							
						    Toolkit.getDefaultToolkit().getSystemClipboard()
								.setContents(this$0.copiedTransferable, null);
						    this$0.copiedItems = null;
						    ( (ContentsTransferHandler) this$0.getTransferHandler())
							    .setContents(null);
						}
				    }
				    // Delete the item.
				    ((ItemCollection) node).removeItem(items[i]);
				}
		    }
		} else {
		    // Only ItemCollection nodes hold removable items; any other selected node just beeps.
		    Toolkit.getDefaultToolkit().beep();
		}
    }

    private static String[] decryptStrings() {
	String encrypted[] = {
	    "",
	};
	String strings[] = new String[encrypted.length];
	// Decrypt strings using XOR algorithm.
	int key[] = {
	    0x5c, 0x1c, 0x59, 0x07, 0x6f,
	};
	for (int i = 0; i < encrypted.length; i++) {
	    char c[] = encrypted[i].toCharArray();
	    for (int j = 0; j < c.length; j++) {
		// Each character is XORed with the key entry at its index modulo five, so index 7 uses
		// key[2].
		c[j] ^= key[j % key.length];
	    }
	    strings[i] = new String(c).intern();
	}
	return strings;
    }

    static {
	// Runs once when the class loads, before any instance can show the dialog.
	confirmMessageKey = decryptStrings()[0];
    }
}
