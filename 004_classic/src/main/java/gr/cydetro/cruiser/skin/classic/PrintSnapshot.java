/*
 * Supplies a single printable page for the skin's map image. print returns NO_SUCH_PAGE after page
 * 0, for a null image, or for an image whose size is still unknown. Otherwise it scales the image
 * by the smaller of the two fit ratios, which keeps its aspect.
 */
package gr.cydetro.cruiser.skin.classic;

import gr.cydetro.cruiser.skin.CruiserSkin;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.print.PageFormat;
import java.awt.print.Printable;

/**
 * Prints a snapshot of the map on one page, scaled to fit the printable area and centred in it.
 */
final class PrintSnapshot implements Printable {

	final CruiserSkin skin;

	private final Image image;

	PrintSnapshot(CruiserSkin skin, Image image) {
		this.skin = skin;
		this.image = image;
	}

	public int print(Graphics g, PageFormat pf, int pageIndex) {
		if (pageIndex > 0 || image == null) {
			return NO_SUCH_PAGE;
		}
		int w = image.getWidth(null);
		int h = image.getHeight(null);
		if (w <= 0 || h <= 0) {
			return NO_SUCH_PAGE;
		}
		// Example: an 800x600 image on a 468x648 area gives min(0.585, 1.08) = 0.585, so 468x351,
		// with the top edge moved down (648-351)/2 = 148.5, truncated to 148.
		double scale = Math.min(pf.getImageableWidth() / w, pf.getImageableHeight() / h);
		int sw = (int) (w * scale);
		int sh = (int) (h * scale);
		int x = (int) (pf.getImageableX() + (pf.getImageableWidth() - sw) / 2);
		int y = (int) (pf.getImageableY() + (pf.getImageableHeight() - sh) / 2);
		((Graphics2D) g).drawImage(image, x, y, sw, sh, null);
		return PAGE_EXISTS;
	}
}
