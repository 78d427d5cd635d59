package gr.cydetro.cruiser.skin.classic;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Keeps the map width and the favorites bar in place when the skin is resized.
 */
final class ComponentResizeListener extends ComponentAdapter {

	final ClassicSkin skin;

	ComponentResizeListener(ClassicSkin skin) {
		this.skin = skin;
	}

	@Override
	public void componentResized(ComponentEvent e) {
		// The saved map width is applied again so that a window resize does not change it. The
		// favorites bar is then laid out for the new width.
		skin.setMapWidth(skin.savedMapWidth);
		skin.getFavoritesPanel().revalidate();
	}
}
