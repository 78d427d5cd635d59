/*
 * Italian labels for the print-preview keys, chosen by ResourceBundle for Italian locales through
 * the _it class-name suffix.
 */
package gr.cydetro.utils;

import java.util.ListResourceBundle;

public class BundleMessages_it extends ListResourceBundle
{
	static final Object[][] contents={
		{"printpreview", "Anteprima di stampa"},
		{"print", "Stampa"},
		{"close", "Esci"},
		{"portrait", "Verticale"},
		{"landscape", "Orizzontale"}
	};
    
    protected Object[][] getContents()
    {
        return contents;
    }
}
