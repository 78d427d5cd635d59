/*
 * When the favorites panel is resized and all channel buttons fit, its scrolling is reset to the
 * start.
 */
package gr.cydetro.cruiser.skin.classic;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class FavoritesResizeListener extends ComponentAdapter {
	final PanelFavorites panel;
	FavoritesResizeListener(PanelFavorites panel) {
		this.panel = panel;
	}
	@Override
	public void componentResized(ComponentEvent e) {
		// reset the scrolling when all favorites fit
		if (72 * panel.channels.length < panel.viewport.getSize().width) {
			// The test compares 72 times the channel count with the viewport width; for example, 5
			// channels give 360. Passing the negated offset undoes the current scroll.
			panel.scroll(-panel.offset);
			panel.revalidate();
		}
	}
}
