package gr.cydetro.earthmodel.locale;

import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Holds the localized messages of the application.
 */
public class Bundle extends ListResourceBundle {
	private static ResourceBundle resourceBundle;

	@Override
	protected Object[][] getContents() {
		return Bundle_en.contents;
	}

	/**
	 * @param key
	 *            the message key
	 * @return the language specific equivalent of the bundle key
	 */
	public static String getMessage(String key) {
		ResourceBundle bundle = resourceBundle;
		if (!Bundle_en.initDisabled) {
			if (bundle == null) {
				resourceBundle = ResourceBundle.getBundle(Bundle.class.getName());
			}
			bundle = resourceBundle;
		}
		return bundle.getString(key);
	}

	/**
	 * Loads the messages for the given locale.
	 * @param locale
	 *            the locale for the desired language and country
	 */
	public static void setLocale(Locale locale) {
		resourceBundle = ResourceBundle.getBundle(Bundle.class.getName(), locale);
	}

}
