/*
 * Turns the outline width combo selection into the width stored on the editor.
 */
package gr.cydetro.mapBoard.tools.editGeographicFeatures;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class OutlineWidthListener
	implements ActionListener
{

	final DefaultGeographicFeatureEditor this$0;

	OutlineWidthListener(DefaultGeographicFeatureEditor defaultgeographicfeatureeditor)
	{
		this$0 = defaultgeographicfeatureeditor;
	}

	public void actionPerformed(ActionEvent actionevent)
	{
		boolean flag = ToolEditGeographicFeature.bypassChecks;
		int i = this$0.cmxOutlineWidth.getSelectedIndex();
		if(!flag)
		{
			// Index i gives width i+1, so indices 0 to 5 give 1 to 6 and index 6 or above gives 8.
			// With no selection the index is -1, which gives 0.
			if(i >= 6)
			{
				this$0.outlineWidth = 8;
			} else
			{
				this$0.outlineWidth = i + 1;
			}
		}
		if(!flag)
		{
			return;
		} else
		{
			this$0.outlineWidth = 8;
			return;
		}
	}
}
