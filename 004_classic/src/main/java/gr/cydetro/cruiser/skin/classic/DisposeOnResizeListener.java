/*
 * Disposes the given popup as soon as the component this listener is attached to is moved or
 * resized.
 */
package gr.cydetro.cruiser.skin.classic;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class DisposeOnResizeListener extends ComponentAdapter {
	final PopupWindow popup;

	DisposeOnResizeListener(PopupWindow popup) {
		this.popup = popup;
	}

	@Override
	public void componentMoved(ComponentEvent e) {
		popup.dispose();
	}

	@Override
	public void componentResized(ComponentEvent e) {
		popup.dispose();
	}
}
