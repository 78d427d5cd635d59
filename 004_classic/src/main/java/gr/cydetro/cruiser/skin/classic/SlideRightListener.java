package gr.cydetro.cruiser.skin.classic;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Scrolls the favorites bar to the right by at most 2 pixels a tick until its end is shown, then stops the timer.
 */
final class SlideRightListener implements ActionListener {
	final ButtonFavoritesRight button;

	SlideRightListener(ButtonFavoritesRight button) {
		this.button = button;
	}

	public void actionPerformed(ActionEvent e) {
		try {
			PanelFavorites parent = (PanelFavorites) button.getParent();
			// Remaining distance to the end. Example: maximum scroll 5 and offset -4 leave 1, so
			// it scrolls by -1 and not -2.
			int left = parent.getMaximumScroll() + parent.offset;
			if (left > 0) {
				parent.scroll(-Math.min(left, 2));
				parent.revalidate();
				return;
			}
			button.timer.stop();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
