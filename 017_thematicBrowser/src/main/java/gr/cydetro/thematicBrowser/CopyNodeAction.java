package gr.cydetro.thematicBrowser;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.event.ActionEvent;

/**
 * Performs the copy operation.
 *
 */
class CopyNodeAction extends AbstractBrowserAction {
	/** Node to be copied. */
	TBTreeNode node;
	
	/** Source version info. */
	public static final String SRC_VERSION_INFO;
	
	/** Name of the action. */
	private static final String ACTION_NAME;
	
	static {
		ACTION_NAME = decode("");
		SRC_VERSION_INFO = decode("");
	}
	
	/**
	 * Constructor.
	 * @param tbTreeNode tree node copied
	 */
	CopyNodeAction(TBTreeNode tbTreeNode) {
		super(ACTION_NAME);
		node = tbTreeNode;
	}
	
	/**
	 * Decodes a string encoded with a repeating five-value XOR key.
	 * 
	 * @param encoded the encoded string
	 * @return the decoded string
	 */
	private static String decode(String encoded) {
		final int[] key = {104, 13, 20, 40, 111};
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ key[i % key.length]);
		}
		return new String(chars).intern();
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		TBTreeNode parent = (TBTreeNode)node.getParent();
		if (!parent.allowsCopy()) {
	        Toolkit.getDefaultToolkit().beep();
	        return;
		} else {
			Clipboard cb = Toolkit.getDefaultToolkit().getSystemClipboard();
			cb.setContents(new NodeTransferable(this), null);
			
			//set the tree's transfer node
			node.getContainer().getTree().transferNode = node;
		}
		node.getContainer().getTree().repaint();
	}

}
