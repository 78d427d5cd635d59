/*
 * Lets the user pick the editor's outline color from a chooser that starts at the current outline
 * color, then repaints the outline-color button so its swatch shows the new value.
 */
package gr.cydetro.mapBoard.tools.editGeographicFeatures;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;

final class ChooseOutlineColorListener
	implements ActionListener
{

	final DefaultGeographicFeatureEditor this$0;

	ChooseOutlineColorListener(DefaultGeographicFeatureEditor defaultgeographicfeatureeditor)
	{
		this$0 = defaultgeographicfeatureeditor;
	}

	public void actionPerformed(ActionEvent actionevent)
	{
		Color color = JColorChooser.showDialog(this$0, "", this$0.outlineColor);
		if(!ToolEditGeographicFeature.bypassChecks)
		{
			if(color == null)
			{
				// A null result means the chooser was cancelled, so the old color is kept.
				return;
			}
			this$0.outlineColor = color;
		}
		this$0.btnOutlineColor.repaint();
	}
}
