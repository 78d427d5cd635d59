/*
 * Supplies the Greek texts for the map board's messages as key/value pairs.
 * ResourceBundle.getBundle loads this class by its _el suffix when BundleMessages is set to a
 * Greek locale. Any key not found here is looked up in the parent base bundle, whose getContents
 * hands back the English table.
 */
package gr.cydetro.mapBoard;

import java.util.ListResourceBundle;

/**
 * Greek Messages
 */

public class BundleMessages_el extends ListResourceBundle {

	/**
	 * ListResourceBundle reads these pairs to answer getString and getKeys for Greek.
	 */
	@Override
	protected Object[][] getContents() {
		// Hands out the private static array directly; no other class can reach it except through
		// this method.
		return contents;
	}


	/**
	 * The rows are {key, text} pairs. confirmdelete, yes and no each appear twice. The lookup is
	 * filled in array order, so confirmdelete returns the later text, while yes and no keep the
	 * same value either way. Values containing \n carry a line break inside one string.
	 */
	private static final Object[][] contents = {
			{"northletter", "Β"},
			{"m", "μ"},
			{"km", "χλμ"},
			{"ok", "Εντάξει"},
			{"cancel", "Άκυρο"},
			{"yes", "Ναι"},
			{"no", "Όχι"},
			{"remove", "Αφαίρεση"},
			{"removeall", "Αφαίρεση όλων των τονισμένων σχημάτων"},
			{"deleteselshapes", "Θέλετε να αφαιρέσετε όλα τα τονισμένα σχήματα επιλογής;"},
			{"confirmdelete", "Επιβεβαίωση διαγραφής"},
			{"bringtofront", "Μεταφορά στο προσκήνιο"},
			{"sendtoback", "Αποστολή στο υπόβαθρο"},
			{"zoomtoshape", "Προβολή στα όρια του σχήματος"},
			{"editgf", "Επεξεργασία"},
			{"pointMode", "Εισαγωγή σημείων"},
			{"polyLineMode", "Εισαγωγή γραμμών"},
			{"polygonMode", "Εισαγωγή γεμισμένων πολυγώνων"},
			{"routeMode", "Εισαγωγή διαδρομών"},
			{"outlineColor", "Χρώμα γραμμής"},
			{"fillColor", "Χρώμα γεμίσματος"},
			{"layerstip", "Επιλογή ομάδας αντικειμένων προς επεξεργασία"},
			{"layerproperties", "Ιδιότητες ομάδας αντικειμένων"},
			{"icon", "Εικονίδιο"},
			{"close", "Κλείσιμο"},
			{"delete", "Αφαίρεση"},
			{"confirmdelete", "Να αφαιρεθεί το αντικείμενο;"},
			{"yes", "Ναι"},
			{"no", "Όχι"},
			{"edit", "Επεξεργασία ιδιοτήτων"},
			{"importGeom", "Αντικατάσταση γεωμετρίας από GPS"},
			{"TimeLine.centerNeedleAction", "Προβολή τρέχουσας χρονικής στιγμής"},
			{"editlaynotvis", "Αυτή η ομάδα αντικειμένων δεν είναι ορατή από αυτό το ύψος.\nΠλησιάστε ή απομακρυνθείτε στο χάρτη ώστε να μπορείτε να δείτε την ομάδα αντικειμένων και να την τροποποιήσετε."},
			{"addpoint", "Προσθήκη νέου σημείου"},
			{"rempoint", "Αφαίρεση σημείου"},
			{"filenotexist", "Το αρχείο που επιλέξατε δεν υπάρχει!"},
			{"errorinputgps", "Αδύνατη η εισαγωγή του αρχείου!"},
			{".gpx", "Δεδομένα GPS (.gpx)"},
			{"selectgpxentity", "Το αρχείο περιέχει περισσότερα του ενός αντικείμενα. Επιλέξτε τον αντικαταστάτη."},
			{"moveoutofmap", "Το αντικείμενο πρόκειται να βγει εκτός χάρτη και μπορεί να μην είναι δυνατή η επιστροφή του.\nΘέλετε να συνεχίσετε;"},
			{"warning", "Προσοχή!"},
			{"tm.modefree","Ελεύθερη μέτρηση"},
			{"tm.modeps","Μετρήση γραμμών/περιμέτρου"},
			{"tm.modedefroute","Μέτρηση σύνθετης διαδρομής"},
			{"tm.clear","Μηδενισμός"},
			{"tm.area","Εμβαδό"},
	};

}
