/*
 * Button whose mouse events go to HoverLeftListener. Its 20 ms timer is created stopped and drives
 * LeftScrollListener, and it is package-visible so other package classes can start and stop it.
 */
package gr.cydetro.cruiser.skin.classic;

import gr.cydetro.cruiser.skin.CruiserSkin;

import javax.swing.Timer;

public class ButtonFavoritesLeft extends ButtonSkin {
	private static final long serialVersionUID = 1L;

	ButtonFavoritesLeft(CruiserSkin skin, String name, String text, String tooltip, String resourcePath) {
		super(skin, name, text, tooltip, resourcePath);
		timer = new Timer(TIMER_INTERVAL, new LeftScrollListener(this));
		addMouseListener(new HoverLeftListener(this));
	}
	
	Timer timer = null;
	
	private final static int TIMER_INTERVAL = 20;
}
