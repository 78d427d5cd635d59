/*
 * Each click tells the skin that a favorites move started and flips the open flag. It then chooses
 * a start offset and starts a new 20 ms timer running FavoritesCloseListener with this button, its
 * PanelFavorites parent and that panel's ClassicSkin parent.
 */
package gr.cydetro.cruiser.skin.classic;

import gr.cydetro.cruiser.skin.CruiserSkin;

import java.awt.event.ActionEvent;

import javax.swing.Timer;

public class ButtonFavoritesOpenClose extends ButtonSkin {
	private static final long serialVersionUID = 1L;

	ButtonFavoritesOpenClose(CruiserSkin skin, String name, String text, String tooltip, String resourcePath) {
		super(skin, name, text, tooltip, resourcePath);
	}
	
	@Override
	public void actionPerformed(ActionEvent evt) {	
		try {
			skin.fireFavoritesMoveStarted();
			if (ToggleButtonSkin._object == 0) { 
				open = !open;
			}	
			// Both casts assume the button sits directly in a PanelFavorites, which sits directly
			// in a ClassicSkin. A mismatch throws ClassCastException, which is caught and printed.
			PanelFavorites favoritesPanel = (PanelFavorites)this.getParent();
			ClassicSkin classicSkin = (ClassicSkin)favoritesPanel.getParent();
			if (ToggleButtonSkin._object == 0) { 
				// Opening starts from offset 0 and closing from -50; when _object is nonzero the
				// flag is left unchanged and -50 is used.
				if (open) {
					offset = 0;
					if (ToggleButtonSkin._object != 0) { 
						offset = -50;
					}
				} else offset = -50;
			} else offset = -50;
			
			animTimer = new Timer(TIMER_INTERVAL, new FavoritesCloseListener(this, classicSkin, favoritesPanel));
			animTimer.start();
			} catch (Exception e) { e.printStackTrace(); }
	}  
	
	boolean open = false;
	int offset = 0;
	Timer animTimer = null;
	
	private final static int TIMER_INTERVAL = 20;
}
