package gr.cydetro.cruiser.skin.classic;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Scrolls the favorites bar to the left while the pointer is over the left button.
 */
final class HoverLeftListener extends MouseAdapter {
	final ButtonFavoritesLeft button;

	HoverLeftListener(ButtonFavoritesLeft button) {
		this.button = button;
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		// The button's timer does the scrolling while it runs; leaving the button stops it.
		button.timer.start();
	}

	@Override
	public void mouseExited(MouseEvent e) {
		button.timer.stop();
	}
}
