/*
 * Serves localized strings for the classic skin. The base entries come from
 * BundleMessages_en.contents, and one bundle is cached in a static field.
 */
package gr.cydetro.cruiser.skin.classic;

import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.ResourceBundle;

public class BundleMessages extends ListResourceBundle {
		
	@Override
	protected Object[][] getContents() {
		return BundleMessages_en.contents;
	}

	private static ResourceBundle bundle;
		
	/**
	 * When ToggleButtonSkin._object is zero, the first call loads the default-locale bundle, and
	 * setLocale replaces it afterwards. An unknown key makes getString throw
	 * MissingResourceException.
	 */
	static String getMessage(String key) {
		ResourceBundle result = bundle;
		if (ToggleButtonSkin._object == 0) { 
			if (result == null) bundle = ResourceBundle.getBundle(BundleMessages.class.getName());
			result = bundle;
		}
		return result.getString(key);
	}

	static String getLocalizedMessage(String key, Locale locale) {
		return ResourceBundle.getBundle(BundleMessages.class.getName(), locale).getString(key);
	} 
	
	static void setLocale(Locale locale) {
		bundle = ResourceBundle.getBundle(BundleMessages.class.getName(), locale);
	}
}
