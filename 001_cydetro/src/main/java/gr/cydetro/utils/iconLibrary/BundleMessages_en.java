/*
 * English text for the icon library. BundleMessages returns this same array from its getContents,
 * so the base bundle and this one hold the same strings.
 */
package gr.cydetro.utils.iconLibrary;

import java.util.ListResourceBundle;

/**
 * Resource strings in english
 */
public class BundleMessages_en extends ListResourceBundle
{
	/**
	 * @see java.util.ListResourceBundle#getContents()
	 */
	protected Object[][] getContents ()
	{
		return  contents;
	}

	/**
	 * Package-private so BundleMessages can reuse it. A key added here also becomes the fallback
	 * for every locale bundle that lacks that key.
	 */
	static final Object[][] contents =
	{
		{ "library", "Clip art..." },
		{ "librarylabel", "Clip art" },
		{ "add", "Add a new icon to the library" },
		{ "remove", "Remove icon from the library" },
		{ "cannotloadicon", "Cannot load icon!" }

	};
	public static final String SRC_VERSION_INFO = "$Header: /usr/local/cvsroot/Utilities/src/gr/cydetro/utils/iconLibrary/BundleMessages_en.java,v 1.1 2005/11/15 13:26:12 developer1 Exp $";
}
