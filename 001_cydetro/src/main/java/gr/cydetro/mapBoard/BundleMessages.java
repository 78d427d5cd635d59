package gr.cydetro.mapBoard;

import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Language dependent message bundle
 * 
 */

public class BundleMessages extends ListResourceBundle {

	/**
	 * The base bundle reuses the English table, so English is the fallback for any locale without
	 * its own class and for keys a locale class lacks.
	 */
	@Override
	protected Object[][] getContents() {
		return BundleMessages_en.contents;
	}

	private static ResourceBundle instance = null;

	/**
     * Returns the message bundle string corresponding to the given key.
     * @param key the key of the message.
     * @return the message value.
     */
    public static String getMessage(String key) {
        // Loaded lazily for the JVM default locale unless setLocale has already set one.
        if (instance == null) {
            instance = ResourceBundle.getBundle(BundleMessages.class.getName());
        }

        // Throws MissingResourceException when the key exists in neither the locale bundle nor its
        // parents.
        return instance.getString(key);
    }

    public static void setLocale(Locale locale) {
        // Replaces the cached bundle, so later getMessage calls use the new locale.
        instance = ResourceBundle.getBundle(BundleMessages.class.getName(), locale);
    }

}
