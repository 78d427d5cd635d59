/*
 * Supplies the ruler tool's Greek messages as a ListResourceBundle, chosen by BundleMessages when
 * the locale it asks for is Greek. It covers the same keys as the English table, tip included, so
 * no lookup for those keys in this locale has to fall back to the base bundle.
 */
package gr.cydetro.mapBoard.tools.meter;

import java.util.ListResourceBundle;

/**
 * The Greek Bundle for the ruler tool
 */
public class BundleMessages_el extends ListResourceBundle {

    /**
     * Returns the static array; ListResourceBundle copies its rows into a map on the first lookup.
     */
    protected Object[][] getContents() {
        return contents;
    }
    /**
     * Help is one HTML string built from joined literals; mras.step2 holds an embedded newline,
     * and the step2 and step3 texts use escaped quotes.
     */
    private static final Object[][] contents = {
        {"meter", "Μετρήσεις"},
        {"help", "<html>" + "<meta http-equiv=\"Content-Type\" content=\"text/html; charset=iso-8859-7\">" + "<body bgcolor=\"#E6DFD3\">" + "<font size=\"1\" face=\"Microsoft Sans Serif\" color=\"#3366FF\">" + "<b>Εργαλείο μέτρησης αποστάσεων σε χάρτη</b></font><br>" + "<font size=\"1\" face=\"Microsoft Sans Serif\" color=\"#333399\">" + "Έχοντας επιλεγμένο το εργαλείο, μπορούμε να μετρήσουμε αποστάσεις στο χάρτη, ορίζοντας με διαδοχικά " + "κλικ μια τεθλασμένη γραμμή. Το συνολικό μήκος της αναγράφεται στο πάνελ που εμφανίζεται. " + "Το τέλος μέτρησης σηματοδοτείται με πάτημα του δεξιού πλήκτρου του ποντικού. <br>" + "Το εργαλείο παραμένει απενεργοποιημένο κατά την τρισδιάστατη πλοήγηση.</font></body></html>"},
        {"tip", "Μετρήσεις"},
        {"segment", "τμήμα"},
        {"segments", "τμήματα"},
        {"km", "χλμ."},
        {"m", "μ."},
        {"sqkm", "τετρ.χλμ."},
        {"sqm", "τετρ.μ."},
        {"perimeter", "Περ: "},
        {"area", "Εμβ: "},
        {"linelength", "Μεμονωμένη μέτρηση μήκους"},
        {"perimlength", "Μεμονωμένη μέτρηση περιμέτρου"},
        {"enclosedarea", "Μεμονωμένη μέτρηση εμβαδού"},
        {"reportlinelength", "Το μήκος είναι περίπου:"},
        {"reportperimlength", "Η περίμετρος είναι περίπου:"},
        {"reportarea", "Το εμβαδό είναι περίπου:"},
        {"mras.step1", "Κάντε κλικ στο αρχικό σημείο της προς μέτρηση διαδρομής. Βεβαιωθείτε ότι το σωστό τμήμα είναι φωτισμένο."},
        {"mras.step2", "Επιλέξτε με κλικ τα διαδοχικά τμήματα της διαδρομής και πατήστε \"επόμενο\" μόλις τελειώσετε.\nΜε δεξί κλικ αφαιρείτε το τελευταίο τμήμα που προστέθηκε."},
        {"mras.step3", "Κάντε κλικ στο συγκεκριμένο σημείο περάτωσης της διαδρομής ή απλά πατήστε \"επόμενο\" αν δεν θέλετε να ορίσετε τέτοιο σημείο."}
		
    };
	/**
	 * Version-control header text kept as a constant; it sits outside the contents table and no
	 * key lookup returns it.
	 */
	public static final String SRC_VERSION_INFO =
		"$Header: /usr/local/cvsroot/MapBoard/src/gr/cydetro/mapBoard/tools/meter/BundleMessages_el.java,v 1.4 2009/02/17 17:33:35 devuser Exp $";
}
