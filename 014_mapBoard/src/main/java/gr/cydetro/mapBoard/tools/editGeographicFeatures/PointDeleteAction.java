/*
 * Hands the owning ToolEditPoint's current point feature to its access$1 helper; what happens to
 * the feature is decided there.
 */
package gr.cydetro.mapBoard.tools.editGeographicFeatures;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class PointDeleteAction extends AbstractAction
{

	final ToolEditPoint this$0;

	PointDeleteAction(ToolEditPoint tooleditpoint, String s)
	{
		this$0 = tooleditpoint;
		super(s);
	}

	public void actionPerformed(ActionEvent actionevent)
	{
		ToolEditPoint.access$1(this$0, this$0.pointFeature);
	}
}
