package gr.cydetro.thematicBrowser;

import java.awt.Image;
import java.awt.image.ImageObserver;

/**
 * Passes each updated image to the contents pane and then flushes it.
 */
final class ImageFlushObserver implements ImageObserver {
   ImageFlushObserver(ContentsPane p) {
      contents = p;
   }

   public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {
      contents.imageLoaded(img);
      img.flush();

      return false;
   }

   final ContentsPane contents;
}
