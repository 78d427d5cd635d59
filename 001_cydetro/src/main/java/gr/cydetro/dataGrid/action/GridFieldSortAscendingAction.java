/*
 * Binds Ctrl+Up to a grid command that sorts all records ascending on the currently selected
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
public class GridFieldSortAscendingAction extends AbstractAction implements Externalizable {

	DataGrid grid = null;


	public GridFieldSortAscendingAction() {
		super();
	}


	public GridFieldSortAscendingAction(DataGrid grid, String name) {
		super(name);

		putValue(Action.ACCELERATOR_KEY,
				KeyStroke.getKeyStroke(KeyEvent.VK_UP, InputEvent.CTRL_MASK, false));

		this.grid = grid;
	}


	@Override
	public void actionPerformed(ActionEvent e) {
		execute();
	}


	/**
	 * Being protected, only subclasses and this package can start the sort without an ActionEvent.
	 */
	protected void execute() {
		// Passes the view index of the selected column and the full record range, for example 0 to
		// 9 for ten records, and true selects ascending order.
		grid.sortOnField(grid.getJTable().getSelectedColumn(), true, 0, grid.getTable().getRecordCount() - 1, false);
	}


	@Override
    public void writeExternal(ObjectOutput out) throws IOException {
    }


	@Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    }

}
