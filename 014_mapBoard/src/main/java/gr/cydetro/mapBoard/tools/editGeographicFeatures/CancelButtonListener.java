/*
 * Forwards a click to the owning editor's cancel method; the listener keeps no state beyond the
 * editor reference it was built with.
 */
package gr.cydetro.mapBoard.tools.editGeographicFeatures;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CancelButtonListener
	implements ActionListener
{

	final DefaultGeographicFeatureEditor this$0;

	CancelButtonListener(DefaultGeographicFeatureEditor defaultgeographicfeatureeditor)
	{
		this$0 = defaultgeographicfeatureeditor;
	}

	public void actionPerformed(ActionEvent actionevent)
	{
		this$0.cancel();
	}
}
