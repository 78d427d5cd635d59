/*
 * Shows a BufferedImage in its own window, sized by pack to fit the image, and keeps the
 * DataFetchDisplay it came from, which the static getOwner returns; a WindowCloseListener given
 * this frame is attached once the window is built.
 */
package gr.cydetro.earthmodel;

import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;

class ImagePreviewFrame extends JFrame {
   private static final long serialVersionUID = -8056794794281365436L;
   final DataFetchDisplay display;

   ImagePreviewFrame(DataFetchDisplay display, String title, BufferedImage image) {
      super(title);
      this.display = display;
      ImageIcon icon = new ImageIcon(image);
      JLabel label = new JLabel(icon);
      this.setContentPane(label);
      this.pack();
      this.addWindowListener(new WindowCloseListener(this));
   }

   static DataFetchDisplay getOwner(ImagePreviewFrame frame) {
      return frame.display;
   }
}
