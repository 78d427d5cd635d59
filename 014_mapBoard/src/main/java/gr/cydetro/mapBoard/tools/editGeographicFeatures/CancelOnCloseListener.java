/*
 * Turns a window close request into a cancel on the feature editor, so closing the window acts
 * like cancelling the edit.
 */
package gr.cydetro.mapBoard.tools.editGeographicFeatures;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class CancelOnCloseListener extends WindowAdapter
{
	/** Αναφορά στον επεξεργαστή */
	final DefaultGeographicFeatureEditor editor;

	/**
	 * Δημιουργεί τον παρακολουθητή
	 */
	CancelOnCloseListener(DefaultGeographicFeatureEditor editor)
	{
		super();
		this.editor = editor;
	}

	@Override
	public void windowClosing(WindowEvent e)
	{
		this.editor.cancel();
	}
}
