/*
 * Acts only once the cruiser has started. It shows a wait cursor on the main window while a
 * MessageDialog is built, then restores the default cursor and shows the dialog over the main
 * window with a bundle message.
 */
package gr.cydetro.cruiser.skin.classic;

import gr.cydetro.cruiser.skin.CruiserSkin;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

import javax.swing.JFrame;

public class ButtonProperties extends ButtonSkin {
	private static final long serialVersionUID = 1L;

	ButtonProperties(CruiserSkin skin, String name, String text, String tooltip, String resourcePath) {
		super(skin, name, text, tooltip, resourcePath);
	}
	
	@Override
	public void actionPerformed(ActionEvent evt) {
		ClassicSkin classicSkin = (ClassicSkin)skin;
		// Stays the skin unless it is replaced by the main window. The JFrame cast below then
		// needs the skin itself to be a JFrame, or a caught ClassCastException is printed.
		Object window = classicSkin;

		try {
			if (ToggleButtonSkin._object == 0) { 
				if (!classicSkin.cruiserStarted) return;
				else window = skin.getCruiser().getMainWindow();
				 
			}
			JFrame frame = (JFrame)window; 
			frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
			MessageDialog messageDialog;
			messageDialog = new MessageDialog(skin);
			frame.setCursor(Cursor.getDefaultCursor());
			messageDialog.showDialog((JFrame)skin.getCruiser().getMainWindow(), BundleMessages.getMessage(KEY));
		
		} catch (Exception e) { e.printStackTrace(); }
 	}
	
	private final static String KEY;

	static {
		// the bundle key is stored XOR-masked with a repeating five-value mask
		char[] chars = "".toCharArray();
		int i = 0;
		while (i < chars.length) {
			int mask;
			switch (i % 5) {
				case 0: mask = 84; break;
				case 1: mask = 60; break;
				case 2: mask = 21; break;
				case 3: mask = 80; break;
				default: mask = 60; break;
			}
			chars[i] = (char)(chars[i] ^ mask);
			i++;
		}
		KEY = new String(chars).intern();
	}
}
