package gr.cydetro.cruiser.skin.classic;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A click on the message anchor shows or hides the help bubble of the skin.
 */
final class MessageAnchorMouseListener extends MouseAdapter {

	final ClassicSkin skin;

	MessageAnchorMouseListener(ClassicSkin skin) {
		this.skin = skin;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// Clicks made before the cruiser has started are ignored.
		if (!skin.cruiserStarted) {
			return;
		}
		skin.setHelpVisible(!skin.isHelpVisible());
	}
}
