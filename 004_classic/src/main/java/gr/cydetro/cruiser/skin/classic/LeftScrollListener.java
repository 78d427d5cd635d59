/*
 * Timer action for the left favorites button. Each tick moves the parent favorites panel back
 * toward its start by at most 2. Once the offset is no longer negative, it stops the button's
 * timer.
 */
package gr.cydetro.cruiser.skin.classic;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class LeftScrollListener implements ActionListener {
	final ButtonFavoritesLeft button;
	LeftScrollListener(ButtonFavoritesLeft button) {
		this.button = button;
	}
	public void actionPerformed(ActionEvent e) {
		final int rotor = ToggleButtonSkin.mode;
		try {
			// The parent must be a PanelFavorites; a ClassCastException is caught below and
			// printed.
			PanelFavorites parent = (PanelFavorites)button.getParent();
			if (rotor == 0) {
				// scroll back by at most 2 until the start is reached, then stop the timer
				if (parent.offset < 0) {
					// With offset -1, this passes 1, which exactly cancels it; with offset -5, it
					// passes 2.
					parent.scroll(Math.abs(parent.offset) < 2 ? -parent.offset: 2);
					parent.revalidate();
					if (rotor == 0) {
						return;
					}
				}
				// Reached only once the offset is zero or positive.
				button.timer.stop();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
