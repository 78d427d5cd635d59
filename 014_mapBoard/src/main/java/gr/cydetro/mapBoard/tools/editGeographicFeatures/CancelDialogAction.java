/*
 * Closes a confirmation dialog as declined when its action fires, leaving its accepted flag false.
 */
package gr.cydetro.mapBoard.tools.editGeographicFeatures;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelDialogAction implements ActionListener
{
	/** Αναφορά στο παράθυρο διαλόγου */
	final ConfirmationDialog dialog;

	/**
	 * Κατασκευάζει την ενέργεια
	 */
	CancelDialogAction(ConfirmationDialog dialog)
	{
		super();
		this.dialog = dialog;
	}

	public void actionPerformed(ActionEvent e)
	{
		// Cleared explicitly, so an earlier acceptance does not carry over.
		this.dialog.accepted = false;
		this.dialog.dispose();
	}
}
