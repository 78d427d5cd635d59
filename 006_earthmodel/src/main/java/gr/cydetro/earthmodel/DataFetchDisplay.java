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

		if (nextX + bimg.getWidth() > Toolkit.getDefaultToolkit().getScreenSize().width) {
			nextY += rowHeight;
			nextX = 0;
		}

		if (nextY + bimg.getHeight() > Toolkit.getDefaultToolkit().getScreenSize().height) {
			nextX = 0;
			nextY = 0;
		}
		
		JFrame frame = new ImagePreviewFrame(this, content, bimg);
		frames.add(frame);
		frame.setLocation(nextX, nextY);
		frame.setVisible(true);
		nextX += frame.getSize().width;
		rowHeight = frame.getSize().height;
		System.out.println(prefix + rowHeight);
	}
	
	ArrayList<JFrame> frames = new ArrayList<JFrame>();
	int nextX, nextY;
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
