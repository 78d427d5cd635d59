package gr.cydetro.cruiser.skin.classic;

import gr.cydetro.cruiser.system.Cruiser;

import java.util.prefs.BackingStoreException;

import javax.swing.SwingUtilities;

/**
 * Saves the kiosk ("salona") mode switched by Cruiser.setSalona off the Swing thread, then shows the mode in force
 * on the toggle of the settings panel.
 */
final class SalonaSwitchTask implements Runnable {

	final SalonaToggleListener listener;

	private final Cruiser cruiser;

	SalonaSwitchTask(SalonaToggleListener listener, Cruiser cruiser) {
		this.listener = listener;
		this.cruiser = cruiser;
	}

	/**
	 * Flushing can block on the preferences store, so this runs off the Swing thread. A failure is
	 * only printed.
	 */
	public void run() {
		try {
			cruiser.getUserPrefs().flush();
		} catch (BackingStoreException e) {
			e.printStackTrace();
		}
		// The toggle is set on the Swing thread to the mode the cruiser reports, which may differ
		// from the click.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				listener.panel.salonaToggle.setSelected(cruiser.isSalona());
			}
		});
	}
}
