/*
 * Popup menu action that asks for confirmation in a Yes/No dialog titled with the model owner's
 * name, and on Yes shows the wait cursor and starts a LocalDataLoader thread given this action and
 * the browser.
 */
package gr.cydetro.thematicBrowser;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

/**
 * The tree popup menu's "confirm" item.
 */
final class TreeModelConfirmAction extends ThematicAction {
   /**
    * Creates an instance.
    *
    * @param m the tree model.
    * @param s the action message.
    */
   TreeModelConfirmAction(TBTreeModel m, String s) {
      super(s);
      model = m;
   }

   public void actionPerformed(ActionEvent e) {
      // The browser is reached through the model's root node, so the root must be a TBTreeNode or
      // the cast fails.
      ThematicBrowser browser = (((TBTreeNode) model.getRoot()).getBrowser());

      int answer = JOptionPane.showOptionDialog(browser,
                    BundleMessages.getMessage(messageKey), model.owner.getName(),
                    JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE,
                    null, new Object[]{BundleMessages.YES, BundleMessages.NO}, BundleMessages.NO);

      // Yes sits at index 0, which equals OK_OPTION; No gives 1 and closing the dialog gives
      // CLOSED_OPTION, and both leave everything unchanged.
      if (answer == JOptionPane.OK_OPTION) {
         browser.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

         LocalDataLoader loader = new LocalDataLoader(this, browser);

         loader.setPriority(Thread.NORM_PRIORITY);
         loader.start();
      }
   }

   final TBTreeModel model;
   private static String messageKey;

   // The message key is stored XOR-encoded.
   static {
      char[] chars = "".toCharArray();
      int[] key = {23, 75, 88, 91, 46};

      for (int i = 0; i < chars.length; i++) {
         chars[i] ^= key[i % 5];
      }

      messageKey = new String(chars).intern();
   }

   static TBTreeModel _access$0(TreeModelConfirmAction a) {
      return a.model;
   }
}
