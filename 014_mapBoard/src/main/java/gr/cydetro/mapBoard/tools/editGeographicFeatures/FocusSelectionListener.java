/*
 * Tracks which table row holds the focus. Gaining focus marks this row alone as focused and
 * selects it in the table. Losing focus to a component in a different row clears the mark. Each
 * path that changes the mark repaints the row container.
 */
package gr.cydetro.mapBoard.tools.editGeographicFeatures;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

final class FocusSelectionListener
	implements FocusListener
{

	final TableRow this$0;

	FocusSelectionListener(TableRow tablerow)
	{
		this$0 = tablerow;
	}

	public void focusGained(FocusEvent focusevent)
	{
		this$0.pendingFocus = false;
		// The cast in the loop requires every child of the parent to be a TableRow.
		Component acomponent[] = this$0.getParent().getComponents();
		// Only one row of the table may hold the focus mark
		for(int i = 0; i < acomponent.length; i++)
		{
			((TableRow)acomponent[i]).focused = false;
		}
		this$0.focused = true;
		this$0.table.selectRow(this$0);
		this$0.getParent().repaint();
	}

	public void focusLost(FocusEvent focusevent)
	{
		boolean flag = ToolEditGeographicFeature.bypassChecks;
		Component component = focusevent.getOppositeComponent();
		Component obj = component;
		if(!flag)
		{
			// A null opposite component means focus moved to another window or application, so the
			// row keeps its mark.
			if(obj == null)
			{
				return;
			}
			obj = component;
		}
		Container container = obj.getParent();
		if(!flag)
		{
			// Focus moving to anything not placed inside a TableRow also leaves the mark as it is.
			if(!(container instanceof TableRow))
			{
				return;
			}
			container = component.getParent();
		}
		if(!flag)
		{
			// Focus moving between components of this same row keeps the mark.
			if(container == this$0)
			{
				return;
			}
			this$0.focused = false;
			container = this$0.getParent();
		}
		if(!flag)
		{
			if(container == null)
			{
				return;
			}
			container = this$0.getParent();
		}
		container.repaint();
	}
}
