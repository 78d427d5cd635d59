package gr.cydetro.thematicBrowser;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

/**
 * The viewmark group action that runs its worker thread while the browser shows the wait cursor.
 */
class ViewmarkGroupCursorAction extends ThematicAction {
   /**
    * Creates an instance.
    *
    * @param g the group.
    */
   ViewmarkGroupCursorAction(ViewmarkGroup g) {
      super(messageKey);
      group = g;
   }

   public void actionPerformed(ActionEvent e) {
      group.getBrowser().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

      ViewmarkListThread thread = new ViewmarkListThread(this);

      thread.setPriority(Thread.NORM_PRIORITY);
      thread.start();
   }

   final ViewmarkGroup group;
   private static String messageKey;

   // The message key is stored XOR-encoded.
   static {
      char[] chars = "".toCharArray();
      int[] key = {74, 91, 78, 122, 8};

      for (int i = 0; i < chars.length; i++) {
         chars[i] ^= key[i % 5];
      }

      messageKey = new String(chars).intern();
   }
}
