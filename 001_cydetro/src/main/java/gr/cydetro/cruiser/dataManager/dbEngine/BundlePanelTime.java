/*
 * Resource bundle whose entries are BundlePanelTime_en.contents. A static cached bundle serves
 * message lookups by code, and setLocale replaces that cache with the bundle for another locale.
 */
package gr.cydetro.cruiser.dataManager.dbEngine;

import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.ResourceBundle;

public class BundlePanelTime extends ListResourceBundle {
	private static ResourceBundle bundle;
	protected Object[][] getContents() {
		return BundlePanelTime_en.contents;
	}

	/**
	 * The default-locale bundle is loaded on first use, but only while TableCachedRT.flag is 0.
	 */
	public static String getMessage(String code) {
		ResourceBundle b = bundle;
		
		if (TableCachedRT.flag == 0){
			if (b == null)
				b = bundle = ResourceBundle.getBundle(BundlePanelTime.class.getName());
		}
		return b.getString(code);
	}

	public static void setLocale(Locale newLocale) {
		BundlePanelTime.bundle = ResourceBundle.getBundle(
				BundlePanelTime.class.getName(), newLocale);
	}

}
