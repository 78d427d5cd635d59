/*
 * Binds Shift+F3 to a grid command that delegates to the grid's findPrevious, the counterpart of
 * the F3 action.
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
public class GridFindPrevAction extends AbstractAction implements Externalizable {

	DataGrid grid = null;


	/**
	 * Externalizable needs this no-argument constructor, and grid stays null because readExternal
	 * reads nothing.
	 */
	public GridFindPrevAction() {
		super();
	}


	public GridFindPrevAction(DataGrid grid, String name) {
		super(name);

		// SHIFT_MASK keeps this stroke apart from the plain F3 used by the find-next action, and
		// it fires on key press.
		putValue(Action.ACCELERATOR_KEY,
				KeyStroke.getKeyStroke(KeyEvent.VK_F3, InputEvent.SHIFT_MASK, false));

		this.grid = grid;
	}


	@Override
	public void actionPerformed(ActionEvent e) {
		execute();
	}


	public void execute() {
		grid.findPrevious();
	}


	@Override
    public void writeExternal(ObjectOutput out) throws IOException {
    }


	@Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    }

}
