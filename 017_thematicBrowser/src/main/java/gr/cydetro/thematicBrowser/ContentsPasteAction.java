/*
 * Pastes the system clipboard into the contents list through the list's own transfer handler, and
 * imports only when the handler accepts one of the clipboard's data flavors.
 */
package gr.cydetro.thematicBrowser;

import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;

import javax.swing.TransferHandler;

/**
 * The contents list paste action.
 */
final class ContentsPasteAction extends ThematicAction {
   /**
    * Creates an instance.
    *
    * @param l the contents list.
    * @param s the action message.
    */
   ContentsPasteAction(ContentsList l, String s) {
      super(s);
      list = l;
   }

   public void actionPerformed(ActionEvent e) {
      Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
      Transferable clipData = clipboard.getContents(list);
      TransferHandler handler = list.getTransferHandler();

      // An empty clipboard can give null contents, and data whose flavors canImport rejects is
      // dropped without any message.
      if (clipData != null) {
         boolean supported = handler.canImport(list, clipData.getTransferDataFlavors());

         if (supported) {
            handler.importData(list, clipData);
         }
      }
   }

   final ContentsList list;
}
