/*
 * Binds the Escape key to a grid command that closes the grid's database popup menu and, when the
 * table holds records, cancels any cell edit and any pending record addition on the grid.
 */
package gr.cydetro.dataGrid.action;

import gr.cydetro.dataGrid.DataGrid;

import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;

@SuppressWarnings("serial")
public class GridEscapeAction extends AbstractAction implements Externalizable {

	DataGrid grid;


	public GridEscapeAction() {
		super();
	}


	public GridEscapeAction(DataGrid grid, String name) {
		super(name);

		// The false argument makes the stroke fire on key press rather than release, and zero
		// means no modifier keys.
		putValue(Action.ACCELERATOR_KEY,
				KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false) );

		this.grid = grid;
	}


	@Override
	public void actionPerformed(ActionEvent e) {
		execute();
	}


	public void execute() {
		// This runs before the empty-table check, so the popup closes even when there are no
		// records.
		grid.closeDatabasePopupMenu();
		// If table has no records then there is nothing to cancel...
		if( grid.getTable().getRecordCount()==0 ) return;
		// Cancel cell editing and record addition
		grid.cancelCellEditing();
		if( grid.getTable().getRecordEntryStructure().isRecordAdditionPending() )
			grid.cancelRecordAddition();
	}


	@Override
	public void setEnabled(boolean b) {
		super.setEnabled(b);
	}


	@Override
    public void writeExternal(ObjectOutput out) throws IOException {
    }


	@Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    }

}
