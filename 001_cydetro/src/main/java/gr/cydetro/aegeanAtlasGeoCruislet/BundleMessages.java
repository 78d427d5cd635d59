/*
 * Supplies localized interface strings. getMessage(key) serves them from a shared bundle, which is
 * loaded lazily for the default locale or replaced by setLocale. The two-argument form loads a
 * bundle for the given locale on each call.
 */
package gr.cydetro.aegeanAtlasGeoCruislet;

import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.ResourceBundle;

public class BundleMessages extends ListResourceBundle {

	static ResourceBundle instance;

	@Override
	protected Object[][] getContents() {
		// The base bundle reuses the English table, so lookups fall back to English.
		return BundleMessages_en.contents;
	}

	public static String getMessage(String key) {
		if (instance == null) {
			instance = ResourceBundle.getBundle(BundleMessages.class.getName());
		}
		return instance.getString(key);
	}

	public static String getMessage(String key, Locale locale) {
		return ResourceBundle.getBundle(BundleMessages.class.getName(), locale).getString(key);
	}

	static void setLocale(Locale locale) {
		instance = ResourceBundle.getBundle(BundleMessages.class.getName(), locale);
	}
}
