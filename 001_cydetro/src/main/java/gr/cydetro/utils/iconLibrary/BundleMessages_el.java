/*
 * Bundle that ResourceBundle.getBundle picks for BundleMessages when a Greek locale is requested.
 * Unlike the other locale tables, its array is private, so it is reachable only through
 * getContents.
 */
package gr.cydetro.utils.iconLibrary;

import java.util.ListResourceBundle;

public class BundleMessages_el extends ListResourceBundle
{
	protected Object[][] getContents ()
	{
		return  contents;
	}

	/**
	 * The same five keys as the other tables. The values are written as Unicode escapes, so the
	 * source stays ASCII while lookups return the decoded characters. Any key missing here falls
	 * back to the base bundle, which uses the English table.
	 */
	private static final Object[][] contents =
	{
	      { "library", "\u03a0\u03b1\u03bb\u03ad\u03c4\u03b1..." },
		{ "librarylabel", "\u03a0\u03b1\u03bb\u03ad\u03c4\u03b1" },
		{ "add", "\u03a0\u03c1\u03bf\u03c3\u03b8\u03ae\u03ba\u03b7 \u03bd\u03ad\u03bf\u03c5 \u03b5\u03b9\u03ba\u03bf\u03bd\u03b9\u03b4\u03af\u03bf\u03c5 \u03c3\u03c4\u03b7 \u03b2\u03b9\u03b2\u03bb\u03b9\u03bf\u03b8\u03ae\u03ba\u03b7" },
		{ "remove", "\u0391\u03c6\u03b1\u03af\u03c1\u03b5\u03c3\u03b7 \u03b5\u03b9\u03ba\u03bf\u03bd\u03b9\u03b4\u03af\u03bf\u03c5 \u03b1\u03c0\u03cc \u03c4\u03b7 \u03b2\u03b9\u03b2\u03bb\u03b9\u03bf\u03b8\u03ae\u03ba\u03b7" },
		{ "cannotloadicon", "\u0391\u03b4\u03cd\u03bd\u03b1\u03c4\u03b7 \u03b7 \u03b1\u03bd\u03ac\u03b3\u03bd\u03c9\u03c3\u03b7 \u03c4\u03bf\u03c5 \u03b5\u03b9\u03ba\u03bf\u03bd\u03b9\u03b4\u03af\u03bf\u03c5!" }
	};

	public static final String SRC_VERSION_INFO = "$Header: /usr/local/cvsroot/Utilities/src/gr/cydetro/utils/iconLibrary/BundleMessages_el.java,v 1.2 2009/02/16 11:03:16 developer1 Exp $";
}
