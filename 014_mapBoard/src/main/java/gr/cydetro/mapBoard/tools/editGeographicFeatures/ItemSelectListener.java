/*
 * Passes this row's check box state to its table: a checked box makes this row the table's checked
 * row, and an unchecked one sets it to null.
 */
package gr.cydetro.mapBoard.tools.editGeographicFeatures;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ItemSelectListener
	implements ActionListener
{

	final TableRow this$0;

	ItemSelectListener(TableRow tablerow)
	{
		this$0 = tablerow;
	}

	public void actionPerformed(ActionEvent actionevent)
	{
		TableRow obj = this$0;
		if(!ToolEditGeographicFeature.bypassChecks)
		{
			if(obj.checkBox.isSelected())
			{
				this$0.table.setCheckedRow(this$0);
				return;
			}
			obj = this$0;
		}
		obj.table.setCheckedRow(null);
	}
}
