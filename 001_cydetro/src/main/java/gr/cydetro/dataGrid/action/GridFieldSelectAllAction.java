/*
 * Binds Ctrl+Shift+A to a grid command that asks the grid to select all of its columns.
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
public class GridFieldSelectAllAction extends AbstractAction implements Externalizable {

	DataGrid grid = null;


	/**
	 * Externalizable needs this no-argument constructor, and it leaves grid null because
	 * readExternal restores nothing.
	 */
	public GridFieldSelectAllAction() {
		super();
	}


	public GridFieldSelectAllAction(DataGrid grid,
			String name) {
		super(name);

		// SHIFT_MASK and CTRL_MASK are separate bits, so adding them gives the same mask as OR-ing
		// them, and both modifiers must be held.
		putValue(Action.ACCELERATOR_KEY,
				KeyStroke.getKeyStroke(KeyEvent.VK_A, InputEvent.SHIFT_MASK + InputEvent.CTRL_MASK, false));

		this.grid = grid;
	}


	@Override
	public void actionPerformed(ActionEvent e) {
		execute();
	}


	public void execute() {
		grid.selectAllColumns();
	}


	@Override
    public void writeExternal(ObjectOutput out) throws IOException {
    }


	@Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    }

}
