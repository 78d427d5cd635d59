/*
 * English table for the tools package, used both for English locales and as the base bundle's
 * fallback content.
 */
package gr.cydetro.mapBoard.tools;

import java.util.ListResourceBundle;

/**
 * English bundle for gr.cydetro.mapBoard package.
 */
public class BundleMessages_en extends ListResourceBundle {

	/**
	 * Returns the shared static table, so no copy is made per instance.
	 */
	protected Object[][] getContents() {
		return contents;
	}

	/**
	 * Package-private so the base BundleMessages class can return this same array; keys must match
	 * the Greek table for lookups to find Greek text.
	 */
	static final Object[][] contents = {
			{ "next", "Next" },
			{ "previous", "Previous" },
			{ "step", "Step " },
			{ "of", " of " },
			{ "dras.step1",
					"Click on the starting point of the route. Be sure that the correct segment is highlighted." },
			{
					"dras.step2",
					"Click to select successive parts of the route and press next when done.\n"
							+ "Right click to delete the last segment added.\n"
							+ "Click middle mouse button or Alt+left mouse button if you want to scroll the map." },
			{
					"dras.step3",
					"Click on a specific ending point in the last segment or just press next, if you do not want to define one." } };

	public static final String SRC_VERSION_INFO = "$Header: /usr/local/cvsroot/MapBoard/src/gr/cydetro/mapBoard/tools/BundleMessages_en.java,v 1.2 2008/06/25 11:57:06 jdoe Exp $";

}
