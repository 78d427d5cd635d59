/*
 * Slovenian labels for the print-preview keys, selected by ResourceBundle for Slovenian locales
 * through the _sl suffix.
 */
package gr.cydetro.utils;

import java.util.ListResourceBundle;

public class BundleMessages_sl extends ListResourceBundle
{
	static final Object[][] contents={
		{"printpreview", "Predogled tiskanja"},
		{"print", "Tiskanje"},
		{"close", "Izhod"},
		{"portrait", "Pokočno"},
		{"landscape", "Ležeče"}
	};
	
	protected Object[][] getContents()
	{
		return contents;
	}
}
