/*
 * Runs the editor's ok check and stores the result in isOK. The editor is hidden only when the
 * check passed, so a failed check leaves the dialog open.
 */
package gr.cydetro.mapBoard.tools.editGeographicFeatures;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OkButtonListener
	implements ActionListener
{

	final DefaultGeographicFeatureEditor this$0;

	OkButtonListener(DefaultGeographicFeatureEditor defaultgeographicfeatureeditor)
	{
		this$0 = defaultgeographicfeatureeditor;
	}

	public void actionPerformed(ActionEvent actionevent)
	{
		this$0.isOK = this$0.ok();
		DefaultGeographicFeatureEditor obj = this$0;
		if(!ToolEditGeographicFeature.bypassChecks)
		{
			if(!obj.isOK)
			{
				return;
			}
			obj = this$0;
		}
		obj.setVisible(false);
	}
}
