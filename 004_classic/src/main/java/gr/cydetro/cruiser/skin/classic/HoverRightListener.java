package gr.cydetro.cruiser.skin.classic;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Scrolls the favorites bar to the right while the pointer is over the right button.
 */
final class HoverRightListener extends MouseAdapter {
	final ButtonFavoritesRight button;

	HoverRightListener(ButtonFavoritesRight button) {
		this.button = button;
	}

	@Override
	public void mouseEntered(MouseEvent e) {
		// The button's timer does the scrolling while it runs. Leaving the button stops it.
		button.timer.start();
	}

	@Override
	public void mouseExited(MouseEvent e) {
		button.timer.stop();
	}
}
