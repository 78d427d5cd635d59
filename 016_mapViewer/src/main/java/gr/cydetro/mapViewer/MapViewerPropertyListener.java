/*
 * Relays the viewer's property changes to its registered listeners. A change to the one property
 * named by propertyName also makes the map view's rendering thread reinitialize its mean time,
 * when both the view and the thread exist. Every event, matching or not, is then forwarded.
 */
package gr.cydetro.mapViewer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

final class MapViewerPropertyListener implements PropertyChangeListener 
{
   final MapViewer mapViewer;

   MapViewerPropertyListener (MapViewer mapViewer)
   {
      this.mapViewer = mapViewer;
   }

   public void propertyChange (PropertyChangeEvent propertyChangeEvent)
   {
      // Calling equals on the constant means that an event with a null property name simply does
      // not match.
      if (propertyName.equals (propertyChangeEvent.getPropertyName ()))
      {
         if (mapViewer.mapView != null)
         {  if (mapViewer.mapView.getRenderingThread () != null)
            {  mapViewer.mapView.getRenderingThread ().reinitializeMeanTime ();
            }
         }
      }
      
      // Without a listener list there is nothing to forward. Entries are cast to
      // PropertyChangeListener, so an entry of any other type throws a ClassCastException.
      if (mapViewer.propertyListeners == null) return;
      
      for (Object listener : mapViewer.propertyListeners)
      {
         ((PropertyChangeListener) listener).propertyChange (propertyChangeEvent);
      }
   }
   
   private static String propertyName;

   static {
      propertyName = decode ("");
   }

   /**
    * Decodes an obfuscated string.
    */
   private static String decode (String encoded)
   {
      // Each character is XORed with a key chosen by its index modulo 5, so the transformation is
      // its own inverse, and the result is interned.
      char [] chars = encoded.toCharArray ();
      for (int i = 0; i < chars.length; ++i)
      {  int key;
         switch (i % 5)
         {  case 0: key = 26; break;
            case 1: key = 51; break;
            case 2: key = 66; break;
            case 3: key = 77; break;
            default: key = 46; break;
         }
         chars [i] = (char) (chars [i] ^ key);
      }
      return new String (chars).intern ();
   }
}
