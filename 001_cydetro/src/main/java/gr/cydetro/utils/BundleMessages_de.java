/*
 * German labels for the five print-preview keys. ResourceBundle picks this class for German
 * locales by its _de class-name suffix.
 */
package gr.cydetro.utils;

import java.util.ListResourceBundle;

public class BundleMessages_de extends ListResourceBundle
{
	static final Object[][] contents={
	        {"printpreview", "Druckvorschau"},
	        {"print", "Drucken"},
	        {"close", "Ausgang"},
	        {"portrait", "Portrait"},
	        {"landscape", "Landschaft"}
    };

	
    protected Object[][] getContents()
    {
        return contents;
    }
}
