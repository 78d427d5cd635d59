/*
 * Greek strings, which ResourceBundle picks when the locale's language is Greek; the keys match
 * the English table, so each lookup resolves in both languages.
 */
package gr.cydetro.aegeanAtlasGeoCruislet;

import java.util.ListResourceBundle;

public class BundleMessages_el extends ListResourceBundle {

	private static final Object[][] contents = new Object[][] { { "tabThematic", "Εξερευνητής" },
			{ "tabThematicMaps", "Χάρτες" }, { "tabDownload", "Ανάκτηση" }, { "save", "Αποθήκευση" },
			{ "saveLayers", "Αποθήκευση τροποποιημένων ομάδων αντικειμένων;" }, { "buttonYes", "Ναι" },
			{ "buttonNo", "Όχι" }, };

	@Override
	protected Object[][] getContents() {
		return contents;
	}
}
