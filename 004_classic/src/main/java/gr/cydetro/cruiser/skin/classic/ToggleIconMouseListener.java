package gr.cydetro.cruiser.skin.classic;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * A click on the flag of a ClassicSkinPanel opens its language menu; the flag shows as selected meanwhile.
 */
final class ToggleIconMouseListener extends MouseAdapter {

	final ToggleIcon icon;

	ToggleIconMouseListener(ToggleIcon icon) {
		this.icon = icon;
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		ClassicSkinPanel panel = icon.panel;
		// With no languages no menu opens and the flag stays unmarked.
		if (panel.languageCount == 0) {
			return;
		}
		// Marks the flag as selected before the menu opens below it.
		panel.dirty = true;
		icon.repaint();
		panel.languageMenu.show(icon, 0, icon.getHeight());
	}
}
