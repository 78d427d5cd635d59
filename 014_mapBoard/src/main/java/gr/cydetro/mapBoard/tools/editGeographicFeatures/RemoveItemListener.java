/*
 * Removes this row from its parent container and lays the container out again.
 */
package gr.cydetro.mapBoard.tools.editGeographicFeatures;

import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RemoveItemListener implements ActionListener
{

	final TableRow this$0;

	RemoveItemListener(TableRow tablerow)
	{
		this$0 = tablerow;
	}

	public void actionPerformed(ActionEvent actionevent)
	{
		// The focus flag is read first so that removing the focused row also clears the table's
		// selection.
		boolean flag = this$0.focused;
		// The parent is captured before removal because the removed row is detached and its
		// getParent returns null afterwards.
		Container container = this$0.getParent();
		container.remove(this$0);
		container.invalidate();
		container.validate();
		container.repaint();
		if(flag)
		{
			this$0.table.selectRow(null);
		}
	}
}
