package gr.cydetro.thematicBrowser;

import gr.cydetro.infoService.Message;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.MissingResourceException;

import javax.swing.Action;

/**
 * The implementation of MouseListener interface that is attached
 * to a check box and shows the tip message of its action
 * while the pointer is over it.
 *
 */
final class ActionHoverListener extends MouseAdapter {
	
	/** The check box where listener is attached to. */
	final OptionCheckBox checkBox;
	
	/** The last message, used to erase when highlight moves away. */
	private Message hoverMessage;
	
	/** Encoded strings, decoded when the class is loaded. */
	private static final String[] STRINGS = {decode(""), decode("")};
	
	/**
	 * Constructor of ActionHoverListener.
	 * 
	 * @param JC check box that listener is attached to
	 */
	ActionHoverListener(final OptionCheckBox JC) {
		checkBox = JC;
	}
	
	/**
	 * Decodes a string encoded with a repeating five-value XOR key.
	 * 
	 * @param encoded the encoded string
	 * @return the decoded string
	 */
	private static String decode(String encoded) {
		final int[] key = {12, 9, 81, 100, 38};
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ key[i % key.length]);
		}
		return new String(chars).intern();
	}
	
	@Override
	public void mouseEntered(final MouseEvent evt) {
		try {
			Action action = checkBox.getAction();
			String messageKey = action.getValue(STRINGS[0]) + STRINGS[1];
			hoverMessage = new Message(checkBox,
					BundleMessages.getMessage(messageKey),	0);
			OptionCheckBox._access$1(checkBox).statusBar.displayMessage(hoverMessage);
		} catch (MissingResourceException mre) {
			hoverMessage = null;
		}
		OptionCheckBox._access$0(checkBox, true);
		checkBox.repaint();
	}
	
	@Override
	public void mouseExited(final MouseEvent evt) {
		if (hoverMessage != null) {
			OptionCheckBox._access$1(checkBox).statusBar.invalidateMessage(hoverMessage);
		}
		OptionCheckBox._access$0(checkBox, false);
		checkBox.repaint();
	}
}
