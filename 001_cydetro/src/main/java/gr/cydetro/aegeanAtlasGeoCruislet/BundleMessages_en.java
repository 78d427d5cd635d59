/*
 * English strings, also returned by the base BundleMessages bundle; the table is package-visible
 * so that class can reuse it.
 */
package gr.cydetro.aegeanAtlasGeoCruislet;

import java.util.ListResourceBundle;

public class BundleMessages_en extends ListResourceBundle {
	final static Object[][] contents = { { "tabThematic", "Explorer" }, { "tabThematicMaps", "Maps" },
			{ "tabDownload", "Download" }, { "save", "Save" }, { "saveLayers", "Save editable layers?" },
			{ "buttonYes", "Yes" }, { "buttonNo", "No" }, };

	@Override
	protected Object[][] getContents() {
		return contents;
	}
}
