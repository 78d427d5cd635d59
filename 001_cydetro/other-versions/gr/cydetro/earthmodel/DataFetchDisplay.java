/*
 * Debug helper that shows each fetched image in its own frame. It lays the frames out left to
 * right in rows across the screen through one shared, lazily created instance.
 */
package gr.cydetro.earthmodel;

import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.JFrame;

/**
 * 
 * Singleton class containing utility method for debugging purposes, enabling
 * display of fetched data.
 * 
 */

public class DataFetchDisplay {

	int offsetX;
	int offsetY;
	private int rowHeight;

	ArrayList<JFrame> frames = new ArrayList<JFrame>();

	private static DataFetchDisplay instance;

	public static DataFetchDisplay getInstance() {

		if (instance == null)
			instance = new DataFetchDisplay();

		return instance;

	}

	public void addDisplay(String title, BufferedImage image) {

		// Wrap to a new row when the image would pass the right screen edge, for example offsetX
		// 1800 plus width 200 on a screen 1920 pixels wide.
		if (offsetX + image.getWidth() > Toolkit.getDefaultToolkit()
				.getScreenSize().width) {
			offsetY += rowHeight;
			offsetX = 0;
		}

		// Past the bottom edge, start again at the top left, on top of earlier frames.
		if (offsetY + image.getHeight() > Toolkit.getDefaultToolkit()
				.getScreenSize().height) {
			offsetX = 0;
			offsetY = 0;
		}

		JFrame newFrame = new DisplayFrame(this,title, image);
		frames.add(newFrame);

		newFrame.setLocation(offsetX, offsetY);
		newFrame.setVisible(true);

		// Advance by the frame's own size; rowHeight is the height of the most recent frame, not
		// the tallest one in the row.
		offsetX += newFrame.getSize().width;
		rowHeight = newFrame.getSize().height;

		System.out.println(label + rowHeight);

	}

	private DataFetchDisplay() {
	}
	
private final static String label;
	
	static{
		char[] n = "".toCharArray();
		for (int i = 0; i < n.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 45;
				break;
			case 1:
				key = 67;
				break;
			case 2:
				key = 66;
				break;
			case 3:
				key = 49;
				break;
			default:
				key = 20;
				break;
			}
			n[i] = (char) (n[i] ^ key);
		}
		label = new String(n).intern();
	}
}
