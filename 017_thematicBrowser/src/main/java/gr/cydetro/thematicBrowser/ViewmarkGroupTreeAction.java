package gr.cydetro.thematicBrowser;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

/**
 * The viewmark group action that runs its worker thread while the tree shows the wait cursor.
 */
class ViewmarkGroupTreeAction extends ThematicAction {
   /**
    * Creates an instance.
    *
    * @param g the group.
    */
   public ViewmarkGroupTreeAction(ViewmarkGroup g) {
      super(messageKey);
      group = g;
   }

   public void actionPerformed(ActionEvent e) {
      group.getBrowser().getTree().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

      ViewmarkTreeThread thread = new ViewmarkTreeThread(this);

      thread.setPriority(Thread.NORM_PRIORITY);
      thread.start();
   }

   final ViewmarkGroup group;
   private static String messageKey;

   // The message key is stored XOR-encoded.
   static {
      char[] chars = "".toCharArray();
      int[] key = {89, 55, 84, 47, 103};

      for (int i = 0; i < chars.length; i++) {
         chars[i] ^= key[i % 5];
      }

      messageKey = new String(chars).intern();
   }
}
