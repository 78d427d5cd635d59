/*
 * Draws the viewer's snapshot overlay onto a copy of a finished image, when one is set, and hands
 * the result to an optional observer. The observer receives it as a complete image with ALLBITS
 * and full bounds, whatever flags arrived.
 */
package gr.cydetro.mapViewer;

import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;

final class ImageCopyObserver implements ImageObserver
{
   final MapViewer mapViewer;
   
   private final ImageObserver observer;

   ImageCopyObserver (MapViewer mapViewer, ImageObserver observer)
   {
      this.mapViewer = mapViewer;
      this.observer = observer;
   }
   
   public boolean imageUpdate (Image image, int infoFlags, int x, int y, int width, int height)
   {
      if (mapViewer.snapshotOverlay != null)
      {
         BufferedImage newImage = (BufferedImage) mapViewer.createImage (image.getWidth (null), image.getHeight (null));
         Graphics graphics = newImage.getGraphics ();
         graphics.drawImage (image, 0, 0, null);
         // The overlay sits at the bottom-left: y is the image height minus the overlay height.
         graphics.drawImage (mapViewer.snapshotOverlay, 0, image.getHeight (null) - mapViewer.snapshotOverlay.getHeight (null), null);
         graphics.dispose ();
         image = newImage;
      }
      
      if (observer != null) observer.imageUpdate (image, ImageObserver.ALLBITS, 0, 0, image.getWidth (null), image.getHeight (null));
      
      // Returning false tells the producer that no further updates are needed.
      return false;
   }
}
