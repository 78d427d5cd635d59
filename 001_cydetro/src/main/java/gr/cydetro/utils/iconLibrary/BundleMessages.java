/*
 * Base resource bundle for the icon library's text, looked up by key. Its table is the array from
 * BundleMessages_en. The static helpers cache one bundle, found by this class's name, and read
 * strings from it.
 */
package gr.cydetro.utils.iconLibrary;

import java.util.ListResourceBundle;
import java.util.Locale;
import java.util.ResourceBundle;

public class BundleMessages	extends ListResourceBundle
{
	protected Object[][] getContents ()
	{
		return  BundleMessages_en.contents;
	}

	
	private static ResourceBundle instance = null;

	public static String getMessage ( String key )
	{
		// The bundle is loaded on first use for the default locale, and setLocale replaces it.
		// getString throws MissingResourceException for an unknown key.
		if ( instance == null )
			instance = ResourceBundle.getBundle ( BundleMessages.class.getName() );

		return  instance.getString ( key );
	}
	public static void setLocale ( Locale l )
	{
		instance = ResourceBundle.getBundle ( BundleMessages.class.getName(), l );
	}
	public static final String SRC_VERSION_INFO = "$Header: /usr/local/cvsroot/Utilities/src/gr/cydetro/utils/iconLibrary/BundleMessages.java,v 1.1 2005/11/15 13:26:12 developer1 Exp $";
}
