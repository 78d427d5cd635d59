package gr.cydetro.thematicBrowser;

import java.awt.event.ActionEvent;

/**
 * The action that runs the contents pane's viewmark group.
 */
class ViewmarkGroupRunAction extends ThematicAction {
   /**
    * Creates an instance.
    *
    * @param b the contents panel.
    */
   public ViewmarkGroupRunAction(ContentsPane b) {
      super(messageKey);
      contents = b;
   }

   public void actionPerformed(ActionEvent e) {
      contents.runViewmarkGroup();
   }

   final ContentsPane contents;
   private static String messageKey;

   // The message key is stored XOR-encoded.
   static {
      char[] chars = "".toCharArray();
      int[] key = {23, 47, 89, 53, 106};

      for (int i = 0; i < chars.length; i++) {
         chars[i] ^= key[i % 5];
      }

      messageKey = new String(chars).intern();
   }
}
