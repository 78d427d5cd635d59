package gr.cydetro.thematicBrowser;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

/**
 * The tree popup menu's "refresh" item.
 */
final class TreeModelRefreshAction extends ThematicAction {
   /**
    * Creates an instance.
    *
    * @param m the tree model.
    * @param s the action message.
    */
   TreeModelRefreshAction(TBTreeModel m, String s) {
      super(s);
      model = m;
   }

   public void actionPerformed(ActionEvent e) {
      ThematicBrowser browser = ((TBTreeNode) model.getRoot()).getBrowser();

      browser.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

      TreeRefreshThread loader = new TreeRefreshThread(this, browser);

      loader.setPriority(Thread.NORM_PRIORITY);
      loader.start();
   }

   final TBTreeModel model;
}
