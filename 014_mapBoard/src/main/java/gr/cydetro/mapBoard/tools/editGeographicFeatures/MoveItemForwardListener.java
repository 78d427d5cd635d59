/*
 * Moves the selected row one place later in the rows panel by raising its z-order index, then
 * revalidates the layout and selects the row again. Nothing happens with no selection or when the
 * row is last.
 */
package gr.cydetro.mapBoard.tools.editGeographicFeatures;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

final class MoveItemForwardListener implements ActionListener
{

	final PanelTableDefinition this$0;

	MoveItemForwardListener(PanelTableDefinition paneltabledefinition)
	{
		this$0 = paneltabledefinition;
	}

	public void actionPerformed(ActionEvent actionevent)
	{
		JPanel obj = this$0.selectedRow;
		if(!ToolEditGeographicFeature.bypassChecks)
		{
			if(obj == null)
			{
				return;
			}
			obj = this$0.rowsPanel;
		}
		int j = obj.getComponentZOrder(this$0.selectedRow);
		// Example: with three rows the last index is 2, so a row at 2 stays and a row at 1 moves
		// to 2.
		if(j < this$0.rowsPanel.getComponentCount() - 1)
		{
			this$0.rowsPanel.setComponentZOrder(this$0.selectedRow, j + 1);
			this$0.rowsPanel.revalidate();
			this$0.selectRow(this$0.selectedRow);
		}
	}
}
