/*
 * Supplies the tool bar messages, with the English table as the contents. getMessage reads strings
 * from a shared static bundle, which setLocale replaces with the bundle for a given locale.
 */
package gr.cydetro.mapViewer;

import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Resource bundle holding the tool bar messages.
 * 
 */
public class BundleToolBar extends ListResourceBundle
{


	@Override
	protected Object[][] getContents()
	{
		return BundleToolBar_en.contents;
	}
	
	/**
	 * Shared by all callers; getMessage and setLocale both assign it.
	 */
	private static ResourceBundle bundle;
	
	public static String getMessage(String key)
	{
		if (MapViewerEvent.mode == 0)
		{
			if (bundle == null)
				bundle = ResourceBundle.getBundle(BundleToolBar.class.getName());
		}
		return bundle.getString(key);
	}
	
	public static void setLocale(Locale l)
	{
		bundle = ResourceBundle.getBundle(BundleToolBar.class.getName(), l);
	}	
	
}
