/*
 * Shows a localized message in the viewer's 2D panel while the mouse is over the viewer. Entering
 * builds a new Message from a resource chosen by the locale's language and displays it. Exiting
 * sets the message's delay and invalidates it in the panel. If the resource is missing, the
 * message stays null and the matching exit does nothing.
 */
package gr.cydetro.mapViewer;

import gr.cydetro.infoService.Message;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.MissingResourceException;

/**
 * Shows a message while the mouse is over the map viewer.
 */
final class MessageHoverListener extends MouseAdapter
{
   final MapViewer mapViewer;

   /**
    * Shown message.
    */
   private Message  message = null;

   /**
    * 
    * @param mapViewer  Map viewer 
    */
   MessageHoverListener (MapViewer mapViewer)
   {
      this.mapViewer = mapViewer;
   }
   
   /* (non-Javadoc)
    * @see java.awt.event.MouseAdapter#mouseEntered(java.awt.event.MouseEvent)
    */
   @Override public void mouseEntered (MouseEvent mouseEvent)
   {
      try {
         String language = mapViewer.getLocale ().getLanguage ();
         // When the locale's language equals strings[0], resource strings[2] is used; any other
         // language falls back to strings[1].
         String messageFile = language.equals (strings [0]) ? strings [2] : strings [1];
         // Every entry replaces the previous reference, so exit acts only on the latest message.
         this.message = new Message (mapViewer, messageFile, 0);
         mapViewer.panel2D.displayMessage (this.message);
      } catch (MissingResourceException e)
      {
         this.message = null;
      }
   }
   
   /* (non-Javadoc)
    * @see java.awt.event.MouseAdapter#mouseExited(java.awt.event.MouseEvent)
    */
   @Override public void mouseExited (MouseEvent mouseEvent)
   {
      if (this.message != null)
      {
         this.message.delay = 1500;
         mapViewer.panel2D.invalidateMessage (this.message);
      }
   }

   /**
    * Filled once in the static block below. Index 0 is compared with the locale's language, and
    * indexes 1 and 2 are the resources mouseEntered chooses between.
    */
   private static String [] strings;

   static {
      String [] decoded = new String [3];
      decoded [0] = decode ("");
      decoded [1] = decode ("");
      decoded [2] = decode ("");
      strings = decoded;
   }

   /**
    * Decodes an obfuscated string.
    */
   private static String decode (String encoded)
   {
      // Characters are XORed with keys that cycle by index modulo 5; applying this twice gives
      // back the input, and the result is interned.
      char [] chars = encoded.toCharArray ();
      for (int i = 0; i < chars.length; ++i)
      {  int key;
         switch (i % 5)
         {  case 0: key = 102; break;
            case 1: key = 107; break;
            case 2: key = 67; break;
            case 3: key = 37; break;
            default: key = 72; break;
         }
         chars [i] = (char) (chars [i] ^ key);
      }
      return new String (chars).intern ();
   }
}
