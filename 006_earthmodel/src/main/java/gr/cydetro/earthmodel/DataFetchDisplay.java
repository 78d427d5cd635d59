package gr.cydetro.earthmodel;

import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.JFrame;

public class DataFetchDisplay {

	private int rowHeight;


	public static DataFetchDisplay getInstance() {
		if (instance == null) {
			instance = new DataFetchDisplay();
		}
		return instance;
	}

	private DataFetchDisplay() {
		
	}
	
	private static DataFetchDisplay instance;

	
	public void addDisplay(String content, BufferedImage bimg) {

		if (offsetX + bimg.getWidth() > Toolkit.getDefaultToolkit().getScreenSize().width) {
			offsetY += rowHeight;
			offsetX = 0;
		}

		if (offsetY + bimg.getHeight() > Toolkit.getDefaultToolkit().getScreenSize().height) {
			offsetX = 0;
			offsetY = 0;
		}
		
		JFrame frame = new ImagePreviewFrame(this, content, bimg);
		frames.add(frame);
		frame.setLocation(offsetX, offsetY);
		frame.setVisible(true);
		offsetX += frame.getSize().width;
		rowHeight = frame.getSize().height;
		System.out.println(prefix + rowHeight);
	}
	
	ArrayList<JFrame> frames = new ArrayList<JFrame>();
	int offsetX, offsetY;
	private static String prefix;
	static {
		String encoded = "";
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			chars[i] = (char) (chars[i] ^ "yPv\u0007\u0016".charAt(i % 5));
		}
		prefix = new String(chars).intern();
	}
}
