package gr.cydetro.thematicBrowser;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.event.ActionEvent;

import javax.swing.TransferHandler;

/**
 * The contents list copy action.
 */
final class ContentsCopyAction extends ThematicAction {
   /**
    * Creates an instance.
    *
    * @param l the contents list.
    * @param s the action message.
    */
   ContentsCopyAction(ContentsList l, String s) {
      super(s);
      list = l;
   }

   public void actionPerformed(ActionEvent e) {
      Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
      TransferHandler handler = list.getTransferHandler();

      handler.exportToClipboard(list, clipboard, TransferHandler.COPY);
   }

   final ContentsList list;
}
