/*
 * Handles a language choice by queuing a LocaleChangeTask with the short and full locale strings
 * this listener was built with.
 */
package gr.cydetro.cruiser.skin.classic;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

final class LocaleChangeListener implements ActionListener {
	private final String locale, fullLocale;
	LocaleChangeListener(ClassicSkinPanel panel, String locale, String fullLocale) {
		this.panel = panel;
		this.locale = locale;
		this.fullLocale = fullLocale;
	}
	final ClassicSkinPanel panel;
	public void actionPerformed(ActionEvent arg0) {
		try {
		// invokeLater runs the task after the current event finishes.
		SwingUtilities.invokeLater(new LocaleChangeTask(this, locale, fullLocale));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
