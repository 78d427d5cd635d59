package gr.cydetro.thematicBrowser;

import gr.cydetro.infoService.Message;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.MissingResourceException;

/**
 * Shows an information message while the mouse is over a component.
 */
final class MessageTipListener extends MouseAdapter {
   /**
    * Creates an instance.
    *
    * @param b the <code>ThematicBrowser</code> instance of this message listener.
    */
   MessageTipListener(ThematicBrowser b) {
      super();
      browser = b;
   }

   @Override
   public void mouseEntered(MouseEvent e) {
      try {
         message = new Message(browser.component, BundleMessages.getMessage(messageKey), 0);

         browser.displayMessage(message);
      } catch (MissingResourceException mre) {
         message = null;
      }
   }

   @Override
   public void mouseExited(MouseEvent e) {
      if (message != null) {
         message.delay = 1500;
         browser.invalidateMessage(message);
      }
   }

   final ThematicBrowser browser;
   private Message message;
   private static String messageKey;

   // The message key is stored XOR-encoded.
   static {
      char[] chars = "".toCharArray();
      int[] key = {77, 118, 27, 60, 3};

      for (int i = 0; i < chars.length; i++) {
         chars[i] ^= key[i % 5];
      }

      messageKey = new String(chars).intern();
   }
}
