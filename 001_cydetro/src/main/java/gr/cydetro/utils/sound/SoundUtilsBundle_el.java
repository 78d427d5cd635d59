/*
 * Greek-locale resource bundle that maps message keys to Greek text for sound file labels and
 * error messages.
 */
package gr.cydetro.utils.sound;

import java.util.ListResourceBundle;

public class SoundUtilsBundle_el extends ListResourceBundle
{


	public Object[][] getContents() {
		return contents;
	}

	/**
	 * Each row is a key and value pair, and ListResourceBundle builds its key lookup from this
	 * array.
	 */
	static final Object[][] contents = {
        { "File", "Το αρχείο" },
        { "ErrorMsg1", "Μη έγκυρο midi αρχείο" },
        { "ErrorMsg2", "Μη υποστηριζόμενος τύπος ήχου" },
        { "ErrorMsg3", "Αδύνατη η ανάγνωση του αρχείου ήχου" },
        { "ErrorMsg4", "δεν υπάρχει" },
        { "ErrorMsg5", "Δεν βρέθηκε το αρχείο ήχου" },
        { "ErrorMsg6", "στο αρχείο" },
        { "ErrorMsg7", "Σφάλμα κατά το άνοιγμα τού αρχείου ήχου" },
        { "ErrorMsg8", "Δεν είναι δυνατό το άνοιγμα τού αρχείου" }
	};
}
