/*
 * Provides the localized texts of the tools package through one static bundle that is loaded on
 * first use and can be swapped by locale. The base class returns the English table, so
 * ResourceBundle.getBundle falls back to English for missing locales or keys.
 */
package gr.cydetro.mapBoard.tools;

import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Here we load the appropriate localized bundle.
 */
public class BundleMessages extends ListResourceBundle {

	/**
	 * The base bundle reuses the English table, so any key absent from a locale bundle resolves to
	 * English through the parent chain.
	 */
	protected Object[][] getContents() {
		return BundleMessages_en.contents;
	}

	static private ResourceBundle instance;

	/**
	 * First call loads the bundle for the default locale; an unknown key makes getString throw
	 * MissingResourceException.
	 */
	static public String getMessage(String key) {
		if (instance == null)
			instance = ResourceBundle.getBundle(BundleMessages.class.getName());
		return instance.getString(key);
	}

	/**
	 * Replaces the shared bundle, so every later getMessage uses the new locale.
	 */
	static public void setLocale(Locale l) {
		instance = ResourceBundle.getBundle(BundleMessages.class.getName(), l);
	}

	public static final String SRC_VERSION_INFO = "$Header: /usr/local/cvsroot/MapBoard/src/gr/cydetro/mapBoard/tools/BundleMessages.java,v 1.1 2007/09/07 17:32:12 jdoe Exp $";
}
