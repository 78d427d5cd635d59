/*
 * When the watched component is resized, re-lays out the popup and sets its window back to
 * popupHeight, keeping the current width.
 */
package gr.cydetro.cruiser.skin.classic;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

final class WindowResizeListener extends ComponentAdapter {
	final PopupWindow popup;
	WindowResizeListener(PopupWindow popup) {
		this.popup = popup;
	}
	@Override
	public void componentResized(ComponentEvent e) {
		popup.relayout();
		if (ToggleButtonSkin.mode == 0) {
			// For example, height 300 with popupHeight 250 is set back to 250. In mode 0, a height
			// that already matches leaves the window untouched.
			if (popup.window.getSize().height == popup.popupHeight) return;
		}
		popup.window.setSize(popup.window.getSize().width, popup.popupHeight);
	}
}
