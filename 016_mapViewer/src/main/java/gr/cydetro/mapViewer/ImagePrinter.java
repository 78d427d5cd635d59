/*
 * Prints a map image once it is delivered through the image-observer callback: the callback stores
 * the image, shows the print dialog and starts the print job, and the job then calls back to draw
 * the stored image on the first page, scaled to the printable width.
 */
package gr.cydetro.mapViewer;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.geom.AffineTransform;
import java.awt.image.ImageObserver;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

class ImagePrinter
  implements ImageObserver, Printable
{
  private Image image;
  final MapViewer mapViewer;

  ImagePrinter(MapViewer mapViewer)
  {
    this.mapViewer = mapViewer;
  }

  /**
   * Each call replaces the stored image and opens the dialog, printing only if the user confirms;
   * print errors are only reported on standard error, and returning false tells the image producer
   * this observer wants no further updates.
   */
  public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height)
  {
    this.image = img;
    PrinterJob printerJob = PrinterJob.getPrinterJob();
    printerJob.setPrintable(this);
    boolean confirmed = printerJob.printDialog();
    if (MapViewerEvent.flag) return confirmed;
    if (confirmed)
      try {
        printerJob.print();
      } catch (Exception e) {
        e.printStackTrace();
      }
    return false;
  }

  /**
   * Only page 0 is rendered; any later page index returns 1, which is Printable.NO_SUCH_PAGE, so
   * the job ends after one page.
   */
  public int print(Graphics g, PageFormat pageFormat, int pageIndex)
    throws PrinterException
  {
    if (MapViewerEvent.flag) return pageIndex;
    if (!MapViewerEvent.flag) {
      if (pageIndex >= 1)
      {
        return 1; }
      Graphics2D g2d = (Graphics2D)g;

      // fit the image to the printable width, keeping its aspect ratio
      AffineTransform xf = AffineTransform.getTranslateInstance(pageFormat
        .getImageableX(), pageFormat.getImageableY());
      // Both axes use the width ratio, so a 468-point imageable width and a 936-pixel image give a
      // scale of 0.5 for x and y alike.
      xf.scale(pageFormat.getImageableWidth() / this.image
        .getWidth(null), pageFormat.getImageableWidth() / this.image
        .getWidth(null));
      g2d.drawImage(this.image, xf, null);
    }
    return 0;
  }
}
