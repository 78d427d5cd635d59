/*
 * Re-runs the confirmation dialog's input check on every document change, so the dialog follows
 * the text as it is typed.
 */
package gr.cydetro.mapBoard.tools.editGeographicFeatures;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

final class DocumentChangeListener implements DocumentListener
{
	/** Αναφορά στο παράθυρο διαλόγου */
	final ConfirmationDialog dialog;

	/**
	 * Κατασκευάζει τον παρακολουθητή
	 */
	DocumentChangeListener(ConfirmationDialog dialog)
	{
		super();
		this.dialog = dialog;
	}

	/**
	 * Attribute changes also trigger the check, even though the text stays the same.
	 */
	public void changedUpdate(DocumentEvent ev)
	{
		this.dialog.checkInput();
	}

	public void insertUpdate(DocumentEvent ev)
	{
		this.dialog.checkInput();
	}

	public void removeUpdate(DocumentEvent ev)
	{
		this.dialog.checkInput();
	}
}
