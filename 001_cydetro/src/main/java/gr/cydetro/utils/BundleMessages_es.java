/*
 * Spanish labels for the print-preview keys, chosen by ResourceBundle for Spanish locales through
 * the _es class-name suffix.
 */
package gr.cydetro.utils;

import java.util.ListResourceBundle;

public class BundleMessages_es extends ListResourceBundle
{
	static final Object[][] contents={
		{"printpreview", "Vista preliminar"},
		{"print", "Imprimir"},
		{"close", "Salir"},
		{"portrait", "Vertical"},
		{"landscape", "Apaisado"}
	};
    
    protected Object[][] getContents()
    {
        return contents;
    }
}
