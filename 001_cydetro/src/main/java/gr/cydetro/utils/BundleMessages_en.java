/*
 * English labels for the print-preview keys. BundleMessages returns this same array, so an edit
 * here also changes the base bundle.
 */
package gr.cydetro.utils;

import java.util.ListResourceBundle;

public class BundleMessages_en extends ListResourceBundle
{
	
	static final Object[][]	contents={
	        {"printpreview", "Print Preview"},
	        {"print", "Print"},
	        {"close", "Close"},
	        {"portrait", "Portrait"},
	        {"landscape", "Landscape"}
    };
    
    protected Object[][] getContents()
    {
        return contents;
    }

}
