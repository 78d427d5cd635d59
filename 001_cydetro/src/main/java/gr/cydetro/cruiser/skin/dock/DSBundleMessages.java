/*
 * Serves message strings by key from a static bundle, which is either loaded lazily or replaced
 * through setLocale; the bundle's own contents table is the one held by DSBundleMessages_en.
 */
package gr.cydetro.cruiser.skin.dock;

import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.ResourceBundle;

public class DSBundleMessages extends ListResourceBundle {
	private static ResourceBundle bundle;

	public DSBundleMessages() {
	}

	static String getMessage(String key) {
		ResourceBundle tempBundle = bundle;
		// The default bundle is loaded lazily only while the mode flag is zero
		if (DSBundleMessages_en.mode == 0) {
			if (tempBundle == null) {
				bundle = ResourceBundle.getBundle(DSBundleMessages.class
						.getName());
			}
			tempBundle = bundle;
		}
		return tempBundle.getString(key);
	}

	/**
	 * Replaces the shared bundle for every later getMessage call, so the chosen locale overrides
	 * the lazily loaded default.
	 */
	static void setLocale(Locale locale) {
		bundle = ResourceBundle.getBundle(DSBundleMessages.class.getName(),
				locale);
	}

	@Override
	protected Object[][] getContents() {
		return DSBundleMessages_en.contents;
	}
}
