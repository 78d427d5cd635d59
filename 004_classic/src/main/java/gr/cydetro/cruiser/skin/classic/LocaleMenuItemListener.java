/*
 * Each locale menu item has its own listener. It compares its short locale with the one the panel
 * records. On a change, it passes the full locale to the active channel while the frame shows a
 * wait cursor.
 */
package gr.cydetro.cruiser.skin.classic;

import gr.cydetro.cruiser.system.AbstractChannel;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Switches the active channel to the locale of the chosen flag.
 */
final class LocaleMenuItemListener implements ActionListener {

	final LocalePanel panel;

	private final String locale, fullLocale;

	LocaleMenuItemListener(LocalePanel panel, String locale, String fullLocale) {
		this.panel = panel;
		this.locale = locale;
		this.fullLocale = fullLocale;
	}

	public void actionPerformed(ActionEvent e) {
		// Choosing the locale that is already shown returns at once.
		if (locale.equals(panel.locale)) {
			return;
		}
		AbstractChannel channel = panel.skin.getCruiser().getCaptain().getChannelRepository().getActiveChannel();
		if (channel == null) {
			return;
		}
		Component frame = SwingUtilities.getAncestorOfClass(JFrame.class, panel);
		// Without a JFrame ancestor the cursor is left unchanged.
		if (frame != null) {
			frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		}
		// The finally block restores the default cursor even if setLocale throws. In that case
		// panel.locale is not updated, so the old locale stays recorded.
		try {
			channel.setLocale(fullLocale);
			panel.locale = locale;
		} finally {
			if (frame != null) {
				frame.setCursor(Cursor.getDefaultCursor());
			}
		}
	}
}
