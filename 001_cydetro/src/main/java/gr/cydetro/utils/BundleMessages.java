/*
 * Base bundle for the print-preview labels, which serves the English table as its own contents.
 * getMessage loads the bundle for the default locale on first use, and setLocale swaps in the
 * bundle for a given locale.
 */
package gr.cydetro.utils;

import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.ResourceBundle;

public class BundleMessages extends ListResourceBundle
{
	
	protected Object[][] getContents()
	{
	    return BundleMessages_en.contents;
	}
	
	private static ResourceBundle instance;
	
	static String getMessage(String key)
	{
		if (instance==null)
		{
			instance=ResourceBundle.getBundle(BundleMessages.class.getName());
		}
		return instance.getString(key);
	}
	
	static void setLocale(Locale locale)
	{
		instance = ResourceBundle.getBundle(BundleMessages.class.getName(), locale);
	}
}
