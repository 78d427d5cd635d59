package gr.cydetro.thematicBrowser;

import gr.cydetro.infoService.Message;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.MissingResourceException;

/**
 * Shows the tooltip for the filter button when the mouse enters it and hides
 * it when the mouse exits from the button.
 */
final class TooltipMouseListener extends MouseAdapter {

	final FilterButton button;
	private Message tip;

	// Bundle key of the tooltip text
	private static String tooltipKey = unscramble("");

	/**
	 * Restores a scrambled string constant.
	 */
	private static String unscramble(String s) {
		char[] cs = s.toCharArray();
		for (int i = 0; i < cs.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 74;
					break;
				case 1:
					key = 103;
					break;
				case 2:
					key = 87;
					break;
				case 3:
					key = 90;
					break;
				default:
					key = 117;
					break;
			}
			cs[i] = (char) (cs[i] ^ key);
		}
		return new String(cs).intern();
	}

	TooltipMouseListener(FilterButton button) {
		super();
		this.button = button;
	}

	/**
	 * Displays the tooltip message.
	 */
	@Override
	public void mouseEntered(MouseEvent event) {
		try {
			tip = new Message(button, BundleMessages.getMessage(tooltipKey),
			    0);
			((TBTreeNode)button.node).getMessageDisplay().displayMessage(tip);
		} catch (MissingResourceException ex) {
			// There is no tooltip text
			tip = null;
		}
	}

	@Override
	public void mouseExited(MouseEvent event) {
		if (tip == null) {
			return;
		}
		tip.delay = 1500;
		((TBTreeNode)button.node).getMessageDisplay().invalidateMessage(tip);
	}
}
