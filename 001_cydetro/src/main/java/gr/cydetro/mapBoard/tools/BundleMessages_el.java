/*
 * Greek table for the same keys as the English bundle; ResourceBundle.getBundle picks it when the
 * requested locale's language is Greek, and keys missing here fall back to the base English table.
 */
package gr.cydetro.mapBoard.tools;

import java.util.ListResourceBundle;

/**
 * Greek bundle for gr.cydetro.mapBoard package. 
 */
public class BundleMessages_el extends ListResourceBundle{

    /**
     * Returns the static table, so every instance shares one array.
     */
    protected Object[][] getContents() {
        return contents;
    }

    /**
     * The step and of values carry their own spaces, so joining them with numbers needs no
     * separator, e.g. step + 2 + of + 3; dras.step2 embeds line breaks for multi-line help.
     */
    private static final Object[][] contents = {
    	{"next","Επόμενο"},
    	{"previous","Προηγούμενο"},
    	{"step","Βήμα "},
		{"of"," από "},
		{"dras.step1","Κάντε κλικ στο αρχικό σημείο της διαδρομής. Βεβαιωθείτε ότι το σωστό τμήμα είναι φωτισμένο."},
		{"dras.step2","Επιλέξτε με κλικ τα διαδοχικά τμήματα της διαδρομής και πατήστε \"επόμενο\" μόλις τελειώσετε.\n"+
					  "Με δεξί κλικ αφαιρείτε το τελευταίο τμήμα που προστέθηκε.\nΜε κλικ στο μεσαίο κουμπί ή Alt+αριστερό κουμπί του ποντικιού μπορείτε να μετακινείσετε το χάρτη."},
		{"dras.step3","Κάντε κλικ στο συγκεκριμένο σημείο περάτωσης της διαδρομής ή απλά πατήστε \"επόμενο\" αν δεν θέλετε να ορίσετε τέτοιο σημείο."}		
    	};
    
    public static final String SRC_VERSION_INFO = "$Header: /usr/local/cvsroot/MapBoard/src/gr/cydetro/mapBoard/tools/BundleMessages_el.java,v 1.2 2008/06/25 11:57:06 jdoe Exp $";

}
