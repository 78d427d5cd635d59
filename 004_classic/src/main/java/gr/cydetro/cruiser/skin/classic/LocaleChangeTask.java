/*
 * Applies a language choice on the event thread. It shows a wait cursor, clears the panel's dirty
 * flag and repaints the language button. If the locale differs from the selected one, it shows
 * that flag and gives the full locale string to the active channel, when there is one.
 */
package gr.cydetro.cruiser.skin.classic;

import gr.cydetro.cruiser.system.AbstractChannel;

import java.awt.Cursor;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

final class LocaleChangeTask implements Runnable {
	private final String locale, fullLocale;
	final LocaleChangeListener listener;
	LocaleChangeTask(LocaleChangeListener listener, String locale, String fullLocale) {
		this.listener = listener;
		this.locale = locale;
		this.fullLocale = fullLocale;
	}
	public void run() {
		final int rotor = ToggleButtonSkin.mode;

		SwingUtilities.getAncestorOfClass(JFrame.class, (ClassicSkin) listener.panel.skin)
				.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
		// With dirty false, ToggleIcon no longer paints its selected icon on the repaint that
		// follows.
		listener.panel.dirty = false;
		listener.panel.languageButton.repaint();
		if (rotor == 0) {
			if (!locale.equals(listener.panel.selectedLocale)) {
				listener.panel.showFlag(locale);
				AbstractChannel channel = listener.panel.skin.getCruiser().getCaptain().getChannelRepository().getActiveChannel();
				if (rotor != 0) {
					return;
				}
				if (channel != null) {
					channel.setLocale(fullLocale);
				}
			}
			// Restores the default cursor whether or not the locale changed.
			SwingUtilities.getAncestorOfClass(JFrame.class, (ClassicSkin) listener.panel.skin)
					.setCursor(Cursor.getDefaultCursor());
		}
	}
}
