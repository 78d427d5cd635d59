/*
 * Acts only once the cruiser has started and its UI mode is 2: it then shows a ConfirmDialog with
 * a bundle message over the main window and clears the skin's new-channels-found flag. It also
 * keeps its starting icon for restoreIcon.
 */
package gr.cydetro.cruiser.skin.classic;

import gr.cydetro.cruiser.skin.CruiserSkin;

import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.JFrame;

public class ButtonFavoritesAllChannels extends ButtonSkin {
	private static final long serialVersionUID = 1L;

	/**
	 * Holds the icon present right after the superclass constructor runs; restoreIcon puts it back
	 * whatever icon was set since.
	 */
	private Icon originalIcon = null;
	
	ButtonFavoritesAllChannels(CruiserSkin skin, String name, String text, String tooltip, String resourcePath) {
		super(skin, name, text, tooltip, resourcePath);
		originalIcon = getIcon();
	}
	
	@Override
	public void actionPerformed(ActionEvent evt) {
		ClassicSkin classicSkin = ((ClassicSkin)skin);
		// A cruiser that has not started gives 0 and returns at once. Otherwise the real mode is
		// read from the cruiser, and only mode 2 reaches the dialog.
		int uiMode = classicSkin.cruiserStarted ? 1 : 0;
		
		try {
			if (ToggleButtonSkin._object == 0) { 
				if (uiMode == 0) return; 
				else uiMode = skin.getCruiser().getCruiserUIMode(); 
			}

			if (uiMode == 2) { new ConfirmDialog(skin).showDialog((JFrame)skin.getCruiser().getMainWindow(), BundleMessages.getMessage(KEY)); classicSkin.setNewChannelsFound(false); }	
		} catch (Exception e) { e.printStackTrace(); }
	 	
	}
	
	void restoreIcon() {
		this.setIcon(originalIcon);
	}
	
	/**
	 * Key of the confirmation message, unmasked once by the static initializer below.
	 */
	private final static String KEY;

	static {
		// the bundle key is stored XOR-masked with a repeating five-value mask
		char[] chars = "".toCharArray();
		int i = 0;
		while (i < chars.length) {
			int mask;
			switch (i % 5) {
				case 0: mask = 119; break;
				case 1: mask = 55; break;
				case 2: mask = 40; break;
				case 3: mask = 44; break;
				default: mask = 126; break;
			}
			chars[i] = (char)(chars[i] ^ mask);
			i++;
		}
		KEY = new String(chars).intern();
	}
}
