/*
 * Popup action for a thematic layer that is enabled only for layers that can be edited and hold
 * lines or polygons; on use it shows a wait cursor and starts a LayerLoaderThread for the layer.
 */
package gr.cydetro.thematicBrowser;

import gr.cydetro.map.model.Layer;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

class LayerEditAction extends ThematicAction {
   private static String title;

   static {
      title = decode("");
   }

   ThematicLayer layer;

   public LayerEditAction(final ThematicLayer l) {
      super(LayerEditAction.title);
      this.layer = l;
   }

   /**
    * Decodes a string stored in masked form.
    */
   private static String decode(final String encoded) {
      // Each character is XORed with one of five keys picked by its index modulo 5, working on the
      // array from toCharArray, and the result is interned.
      final char[] chars = encoded.toCharArray();
      for (int i = 0; i < chars.length; i++) {
         final int key;
         switch (i % 5) {
            case 0:
               key = 6;
               break;
            case 1:
               key = 5;
               break;
            case 2:
               key = 10;
               break;
            case 3:
               key = 17;
               break;
            default:
               key = 67;
               break;
         }
         chars[i] = (char) (chars[i] ^ key);
      }
      return new String(chars).intern();
   }

   /**
    * {@inheritDoc}
    * 
    * @see javax.swing.Action#isEnabled()
    */
   @Override
   public boolean isEnabled() {
      final Layer l = layer.getLayer();
      // Needs the base enabled state, support for polylines or polygons, and a layer that is
      // either editing or user-defined; a polygon layer that is neither gives false.
      return super.isEnabled()
            && (l.supportsPolyLines() || l.supportsPolygons()) && (l.isEditing() || l.isUserDefinedLayer());
   }

   public void actionPerformed(final ActionEvent evt) {
      // Set busy cursor
      final Layer l = layer.getLayer();
      final ThematicBrowser browser = layer.getBrowser();
      browser.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

      // The work runs on its own thread at normal priority, so this handler returns at once.
      final Thread t = new LayerLoaderThread(this, browser, l);
      t.setPriority(Thread.NORM_PRIORITY);
      t.start();
   }

}
