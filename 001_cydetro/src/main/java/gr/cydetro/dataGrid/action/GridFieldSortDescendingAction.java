/*
 * Binds Ctrl+Down to a grid command that sorts all records descending on the currently selected
 * column.
 */
package gr.cydetro.dataGrid.action;

import gr.cydetro.dataGrid.DataGrid;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;

@SuppressWarnings("serial")
public class GridFieldSortDescendingAction extends AbstractAction implements Externalizable {

	DataGrid grid = null;



	public GridFieldSortDescendingAction() {
		super();
	}


	public GridFieldSortDescendingAction(DataGrid grid,
			String name) {
		super(name);

		// Fires on key press of Down while Ctrl is held.
		putValue(Action.ACCELERATOR_KEY,
    			KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, InputEvent.CTRL_MASK, false));

		this.grid = grid;
	}


	@Override
	public void actionPerformed(ActionEvent e) {
		execute();
	}


	public void execute() {
		// This is the same call as the ascending action except that false selects descending
		// order, and the range runs from the first record, 0, to the last, recordCount - 1, so 3
		// records give 0 to 2.
		grid.sortOnField(grid.getJTable().getSelectedColumn(), false, 0, grid.getTable().getRecordCount() - 1, false);
	}


	@Override
    public void writeExternal(ObjectOutput out) throws IOException {
    }


	@Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    }

}
