/*
 * Serves user-layer messages: getContents always returns the table in BundleUserLayer_en, and
 * getMessage looks keys up in a static bundle that it loads for the default locale on first use,
 * unless setLocale has already replaced it.
 */
package gr.cydetro.map.model;

import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.ResourceBundle;

public class BundleUserLayer extends ListResourceBundle {
		
	private static ResourceBundle bundle;
	public static final String SRC_VERSION_INFO = decode("");

	/** Decodes a string constant that is stored XOR-scrambled. */
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for (int n = 0; n < chars.length; n++) {
			int key;
			// Keys repeat every five characters, so index 7 uses the key of index 2.
			switch (n % 5) {
				case 0: key = 28; break;
				case 1: key = 122; break;
				case 2: key = 52; break;
				case 3: key = 19; break;
				default: key = 64; break;
			}
			chars[n] = (char) (chars[n] ^ key);
		}
		return new String(chars).intern();
	}

	@Override
	protected Object[][] getContents() {
		return BundleUserLayer_en.contents;
	}

	public static String getMessage(String s) {
		if (bundle == null) {
			bundle = ResourceBundle.getBundle(BundleUserLayer.class.getName());
		}
		return bundle.getString(s);
	}

	public static void setLocale(Locale locale) {
		bundle = ResourceBundle.getBundle(BundleUserLayer.class.getName(), locale);
	}
}
