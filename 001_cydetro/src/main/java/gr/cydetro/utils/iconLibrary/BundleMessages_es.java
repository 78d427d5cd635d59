/*
 * Bundle that ResourceBundle.getBundle picks for BundleMessages when a Spanish locale is
 * requested. Keys missing here fall back to the base bundle.
 */
package gr.cydetro.utils.iconLibrary;

import java.util.ListResourceBundle;

/**
 * Strings for the Spanish locale
 */
public class BundleMessages_es extends ListResourceBundle
{

	/**
	 * @see java.util.ListResourceBundle#getContents()
	 */
	protected Object[][] getContents ()
	{
		return  contents;
	}

	/**
	 * The same five keys as BundleMessages_en, with the same English values, so Spanish lookups
	 * return English text.
	 */
	static final Object[][] contents =
	{
		{ "library", "Clip art..." },
		{ "librarylabel", "Clip art" },
		{ "add", "Add a new icon to the library" },
		{ "remove", "Remove icon from the library" },
		{ "cannotloadicon", "Cannot load icon!" }
	};

	public static final String SRC_VERSION_INFO = "$Header: /usr/local/cvsroot/Utilities/src/gr/cydetro/utils/iconLibrary/BundleMessages_es.java,v 1.1 2009/02/16 11:31:57 developer2 Exp $";
}
