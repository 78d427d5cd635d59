/*
 * Greek labels for the print-preview keys. Unlike the other tables, contents here is private, so
 * only getContents exposes it.
 */
package gr.cydetro.utils;

import java.util.ListResourceBundle;

public class BundleMessages_el extends ListResourceBundle
{
	private static final Object[][]	contents={
		        {"printpreview", "Προεσκόπιση Εκτύπωσης"},
		        {"print", "Εκτύπωση"},
		        {"close", "Έξοδος"},
		        {"portrait", "Ορθή"},
		        {"landscape", "Πλάγια"}
	    };
    
    protected Object[][] getContents()
    {
        return contents;
    }

}
