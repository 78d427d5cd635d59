/*
 * Treats closing the confirmation dialog from its window frame as a cancel: the dialog is marked
 * cancelled before it is disposed, so code reading the flag afterwards sees the cancel.
 */
package gr.cydetro.mapBoard.tools.editGeographicFeatures;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class DialogCloseListener extends WindowAdapter
{

	final ConfirmationDialog this$0;

	DialogCloseListener(ConfirmationDialog confirmationdialog)
	{
		this$0 = confirmationdialog;
		super();
	}

	@Override
	public void windowClosing(WindowEvent windowevent)
	{
		this$0.cancelled = true;
		this$0.dispose();
	}
}
