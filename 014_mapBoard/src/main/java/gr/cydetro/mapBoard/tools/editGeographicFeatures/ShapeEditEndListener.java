/*
 * Listens for shape changes and, once a change reports that editing has ended, passes the tool's
 * edited feature to its access$5 helper. Changes made while editing is still under way are
 * ignored.
 */
package gr.cydetro.mapBoard.tools.editGeographicFeatures;

import gr.cydetro.mapBoard.editing.ShapeAdapter;
import gr.cydetro.mapBoard.editing.ShapeEvent;

final class ShapeEditEndListener extends ShapeAdapter
{

	final ToolEditGeographicFeature this$0;

	ShapeEditEndListener(ToolEditGeographicFeature tooleditgeographicfeature)
	{
		this$0 = tooleditgeographicfeature;
		super();
	}

	@Override
	public void shapeChanged(ShapeEvent shapeevent)
	{
		if(!shapeevent.isEditing())
		{
			ToolEditGeographicFeature.access$5(this$0, this$0.editedFeature);
		}
	}
}
