/*
 * Holds the Greek texts for the object editing dialogs and is loaded by ResourceBundle.getBundle
 * when BundleMessages.setLocale receives a Greek locale. A key absent here, like "url", falls
 * through to the parent base bundle and comes back in English. A key missing at every level makes
 * BundleMessages.getMessage throw MissingResourceException.
 */
package gr.cydetro.mapBoard.tools.editGeographicFeatures;

import java.util.ListResourceBundle;

/**
 * The _el suffix on the base name is what ties this class to the Greek language code during
 * getBundle's search by class name.
 */
public class BundleMessages_el extends ListResourceBundle {

    @Override
    protected Object[][] getContents() {
        // Returns the array itself. ListResourceBundle calls this once per loaded bundle and
        // afterwards answers lookups from its own map.
        return contents;
    }


    /**
     * Row order has no effect on lookup because the rows end up in a map. The "help" value is a
     * whole HTML page in one string, so its inner quotes are escaped with backslashes.
     */
    static private final Object[][] contents= {

        {"help",	"<html><meta http-equiv=\"Content-Type\" content=\"text/html; charset=iso-8859-7\"><body bgcolor=\"#E6DFD3\"><font size=\"1\" face=\"Microsoft Sans Serif\" color=\"#3366FF\"><b>Εργαλείο προσθήκης αντικειμένων</b></font><br><font size=\"1\" face=\"Microsoft Sans Serif\" color=\"#333399\">Επιλέγοντας το εργαλείο, μπορούμε να 'καρφιτσώσουμε' αντικείμενα (σημεία) στο χάρτη. Για κάθε σημείο-αντικείμενο μπορούμε να ορίσουμε το σύμβολο με το οποίο θα εμφανίζεται στο χάρτη, τον τίτλο του, μια μικρή περιγραφή, καθώς και οποιοδήποτε συνοδευτικό αρχείο στη μορφή συνημμένου (attachment). Τα νεο-δημιουργούμενα αντικείμενα προστίθενται στην επιλεγμένη ομάδα αντικειμένων κάτω από την κατηγορία  <font color=\"#3366FF\">'Αντικείμενα'</font> στον <font color=\"#3366FF\">Εξερευνητή</font>.<br>Το εργαλείο παραμένει απενεργοποιημένο κατά την τρισδιάστατη πλοήγηση.</font></body></html>"},

        {"tip",	"Επεξεργασία γεωγραφικών αντικειμένων"},

        {"titleins",	"Εισαγωγή αντικειμένου"},

        {"titleedit",	"Διαμόρφωση αντικειμένου"},

        {"library",	"Παλέτα..."},

        {"browse",	"Από αρχείο..."},

        {"ok",	"Εντάξει"},

        {"cancel",	"Άκυρο"},

        {"attachfile",	"Επισύναψη αρχείου"},

        {"delattach",	"Αφαίρεση"},

        {"errname",	"Θα πρέπει να δώσετε όνομα στο αντικείμενο!"},

        {"errtable",	"Θα πρέπει να διαλέξετε εικόνα για το αντικείμενο!"},

        {"hyperlinkins",	"Εισαγωγή υπερσυνδέσμου"},

        {"description",	"Περιγραφή"},

        {"delete",	"Αφαίρεση"},

        {"confirmdelete",	"Να διαγραφεί το αντικείμενο;"},

        {"yes",	"Ναι"},

        {"no",	"Όχι"},

        {"edit",	"Επεξεργασία"},

        {"%gfLocalizedName%",	"Αντικείμενο"},

        {"infinity",	"Άπειρο"},

        {"visiblerange",	"Η ομάδα αντικειμένων είναι ορατή στο ακόλουθο εύρος ύψους"},

        {"visiblerangefrom",	"Από"},

        {"visiblerangeto",	"Έως"},

        {"viewfrom",	"Ακριβές ύψος"},

        {"km",	"χλμ"},

        {"showlabels",	"Προβολή ετικετών των αντικειμένων στο χάρτη"},

        {"tabledef",	"Καθορισμός πεδίων περιγραφικών στοιχείων και ετικέτας"},

        {"true",	"Αληθές"},

        {"false",	"Ψευδές"},

        {"td.title",	"Ορισμός περιγραφικών στοιχείων ομάδας:"},

        {"td.more",	"Περισσότερα"},

        {"td.delfield",	"Διαγραφή πεδίου"},

        {"td.name",	"Όνομα"},

        {"td.type",	"Τύπος"},

        {"td.defvalue",	"Βασική τιμή (προαιρετική)"},

        {"td.alphanum",	"Κείμενο"},

        {"td.integer",	"Ακέραιος αριθμός"},

        {"td.number",	"Δεκαδικός αριθμός"},

        {"td.boolean",	"Ναι/Όχι"},

        {"td.icon",	"Εικόνα"},

        {"td.fileattach",	"Συνημμένα αρχεία"},

        {"td.label",	"Ετ"},

        {"td.labeltip",	"Η τιμή αυτού του πεδίου θα φαίνεται στην ετικέτα κάθε αντικειμένου"},
    };
}
