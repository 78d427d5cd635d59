package gr.cydetro.cruiser.skin.classic;

import java.awt.Frame;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * A double click on the title filler of the skin maximizes the window, or restores it.
 */
final class FillerMouseListener extends MouseAdapter {

	final ClassicSkin skin;

	FillerMouseListener(ClassicSkin skin) {
		this.skin = skin;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		if (e.getClickCount() != 2) {
			return;
		}
		// Without a JFrame ancestor the double click does nothing.
		JFrame frame = (JFrame) SwingUtilities.getAncestorOfClass(JFrame.class, skin);
		if (frame == null) {
			return;
		}
		// Both maximized bits must be set. A frame maximized in only one direction is maximized
		// fully.
		if ((frame.getExtendedState() & Frame.MAXIMIZED_BOTH) == Frame.MAXIMIZED_BOTH) {
			frame.setExtendedState(Frame.NORMAL);
		} else {
			frame.setExtendedState(Frame.MAXIMIZED_BOTH);
		}
	}
}
