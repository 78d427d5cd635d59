/*
 * Pastes the system clipboard's contents into the tree's current paste target when that target
 * accepts one of the offered flavors. It then clears the cut marker and replaces the clipboard
 * with a ClearedClipboardContents.
 */
package gr.cydetro.thematicBrowser;

import java.awt.Toolkit;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;

class PasteNodeAction  extends ThematicAction{  
  private TBTreeNode node;
  public static final String SRC_VERSION_INFO;
  private static String textCache;

  static {
    textCache = decode("");
    SRC_VERSION_INFO = decode("");
  }

  // XORs each character with a repeating five-value key
  private static String decode(String text) {
    char[] textArray = text.toCharArray();
    for (int k = 0; k < textArray.length; k++) {
      char c = textArray[k];
      int i;
      switch (k % 5) {
        case 0: i =  21; break;
        case 1: i = 101; break;
        case 2: i = 104; break;
        case 3: i =   6; break;
        default:i = 124;
      }
      textArray[k] = (char)(c^i);
    }
    return new String(textArray).intern();
  }

PasteNodeAction(TBTreeNode node) {
  super(textCache);
  this.node = node;
}

public void actionPerformed(ActionEvent e) {
  TBTree  tree  = node.getBrowser().getTree();
  Transferable transfer = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(this);
  
  // Any nonzero result from acceptDrop counts as acceptance. Empty clipboard contents or a missing
  // target skip pasting altogether.
  if (transfer!=null && tree.pasteTarget!=null && tree.pasteTarget.acceptDrop(transfer.getTransferDataFlavors())!=0) {
    boolean pasted = tree.pasteTarget.paste(transfer);
    if (pasted) {
      // Only a successful paste drops cutNodes and overwrites the clipboard; a failed paste leaves
      // both as they were.
      tree.cutNodes = null;
      tree.repaint();     
      Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new ClearedClipboardContents(this), null);
    } 
  }  
  // Reset unconditionally, so pasteTarget must be set again before each run of this action.
  tree.pasteTarget = null;
}

}
