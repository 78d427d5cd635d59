/*
 * Asks the user for a new name for the outer ContentsPane and applies it. The action's label and
 * prompt text come from two message keys. The static initializer fills these keys at class load,
 * before the constructor reads the first one.
 */
package gr.cydetro.thematicBrowser;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

/**
 * Declares a concrete ThematicAction for renaming a ContentsPane.
 */

class RenameItemAction extends ThematicAction {

    private static String[] messageKeys;
    final ContentsPane this$0;

    public RenameItemAction(ContentsPane contentspane) {
	super(messageKeys[0]);
	this$0 = contentspane;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
	String name = JOptionPane.showInputDialog(this$0.browser.panel.getParent(),
		BundleMessages.getMessage(messageKeys[1]),
		this$0.getName(),
		JOptionPane.QUESTION_MESSAGE);
	// Cancel yields null and returns quietly; an empty entry beeps and keeps the old name.
	if (name == null || name.length() <= 0) {
	    // Empty name entered.
	    if (name != null) {
		Toolkit.getDefaultToolkit().beep();
	    }
	    return;
	}

	this$0.setName(name);
    }

    private static String[] decryptStrings() {
	// Index 0 goes to the superclass constructor and index 1 is the input prompt.
	String strings[] = new String[2];
	String encrypted[] = {
	    "", "",
	};
	// Decrypt strings using XOR algorithm.
	int key[] = {
	    0x09, 0x02, 0x11, 0x75, 0x39,
	};
	for (int i = 0; i < encrypted.length; i++) {
	    char c[] = encrypted[i].toCharArray();
	    for (int j = 0; j < c.length; j++) {
		c[j] ^= key[j % key.length];
	    }
	    strings[i] = new String(c).intern();
	}
	return strings;
    }

    static {
	messageKeys = decryptStrings();
    }
}
