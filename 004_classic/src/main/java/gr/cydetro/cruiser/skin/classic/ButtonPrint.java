/*
 * A click with an active channel asks the map viewer for a snapshot, passing this button as the
 * ImageObserver. imageUpdate then wraps the delivered image in a one-page PrintSnapshot Book on
 * the default page format. It opens a PrintPreview over the enclosing JFrame, titled with a bundle
 * message and using the skin's locale.
 */
package gr.cydetro.cruiser.skin.classic;

import gr.cydetro.cruiser.skin.CruiserSkin;
import gr.cydetro.cruiser.system.Captain;
import gr.cydetro.mapViewer.MapViewer;
import gr.cydetro.utils.PrintPreview;

import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.image.ImageObserver;
import java.awt.print.Book;
import java.awt.print.PrinterJob;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class ButtonPrint extends ButtonSkin implements ImageObserver {
	private static final long serialVersionUID = 1L;

	ButtonPrint(CruiserSkin skin, String name, String text, String tooltip, String resourcePath) {
		super(skin, name, text, tooltip, resourcePath);
	} 
	
	@Override
	public void actionPerformed(ActionEvent evt) {	
		try {
			Captain captain = skin.getCruiser().getCaptain();
			if (ToggleButtonSkin._object == 0) { 
				if (captain.getActiveChannel() == null) return;
				captain = skin.getCruiser().getCaptain();
			}
			
			MapViewer mapViewer =  captain.getMapViewer();
			mapViewer.takeSnapshot(this);
			
		} catch (Exception e) { e.printStackTrace(); }
	}
	
	/**
	 * Returns false whatever infoflags says, which under the ImageObserver contract asks for no
	 * further updates for this image, so each snapshot opens one preview.
	 */
	@Override
	public boolean imageUpdate(Image img, int infoflags, int x, int y, int width, int height) {
		PrinterJob pJob = PrinterJob.getPrinterJob();
		Book book = new Book();
		book.append(new PrintSnapshot(skin, img), pJob.defaultPage());
		pJob.setPageable(book);
		new PrintPreview((JFrame)SwingUtilities.getAncestorOfClass(JFrame.class, this), book, BundleMessages.getMessage(KEY), 1, skin.getLocale()).setVisible(true);
		return false;
	}
	
	/**
	 * Bundle key of the preview window title.
	 */
	private final static String KEY;

	static {
		// the bundle key is stored XOR-masked with a repeating five-value mask
		char[] chars = "".toCharArray();
		int i = 0;
		while (i < chars.length) {
			int mask;
			switch (i % 5) {
				case 0: mask = 94; break;
				case 1: mask = 99; break;
				case 2: mask = 51; break;
				case 3: mask = 76; break;
				default: mask = 99; break;
			}
			chars[i] = (char)(chars[i] ^ mask);
			i++;
		}
		KEY = new String(chars).intern();
	}
}
