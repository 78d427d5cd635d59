/*
 * Shows a bundle message through the browser panel's messenger while the pointer is over a
 * component, and withdraws it when the pointer leaves. The message created on entry is kept in a
 * field so that exit can invalidate that same instance.
 */
package gr.cydetro.thematicBrowser;

import gr.cydetro.infoService.Message;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.MissingResourceException;

/**
 * Shows a message while the mouse is over a component.
 */

final class MessageHoverListener2 extends MouseAdapter {

    private static String messageKey;
    /**
     * Null when the bundle lookup failed; in mode 0, mouseExited then returns without invalidating
     * anything.
     */
    private Message currentMessage;
    final BrowserPanel browserPanel;

    MessageHoverListener2(BrowserPanel browserPanel) {
	super();
	this.browserPanel = browserPanel;
    }

    @Override
    public void mouseEntered(MouseEvent e) {
	try {
	    currentMessage = new Message(
		    browserPanel.source,
		    BundleMessages.getMessage(messageKey),
		    0);
	    browserPanel.messenger.displayMessage(currentMessage);
	} catch (MissingResourceException ex) {
	    currentMessage = null;
	}
    }

    @Override
    public void mouseExited(MouseEvent e) {
	if (ThematicBrowser.mode == 0) {
	    if (currentMessage == null) {
		return;
	    }
	}
	browserPanel.messenger.invalidateMessage(currentMessage);
    }

    private static String[] decryptStrings() {
	String encrypted[] = {
	    "",
	};
	String strings[] = new String[encrypted.length];
	// Decrypt strings using XOR algorithm.
	int key[] = {
	    0x01, 0x1a, 0x0c, 0x2b, 0x07,
	};
	for (int i = 0; i < encrypted.length; i++) {
	    char c[] = encrypted[i].toCharArray();
	    for (int j = 0; j < c.length; j++) {
		// The key repeats every five characters.
		c[j] ^= key[j % key.length];
	    }
	    strings[i] = new String(c).intern();
	}
	return strings;
    }

    static {
	messageKey = decryptStrings()[0];
    }
}
