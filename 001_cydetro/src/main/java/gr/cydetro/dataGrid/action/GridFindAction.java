/*
 * Binds Ctrl+F to a grid command that opens the grid's find dialog.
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
public class GridFindAction extends AbstractAction implements Externalizable {

	DataGrid grid;


	/**
	 * Externalizable needs this public no-argument constructor, and it leaves grid unset because
	 * readExternal does not restore it.
	 */
	public GridFindAction() {
		super();
	}


	public GridFindAction(DataGrid grid, String name) {
		super(name);

		// Fires on key press because the last argument is false.
		putValue(Action.ACCELERATOR_KEY,
				KeyStroke.getKeyStroke(KeyEvent.VK_F, InputEvent.CTRL_MASK, false));

		this.grid = grid;
	}


	@Override
	public void actionPerformed(ActionEvent e) {
		execute();
	}


	/**
	 * Being protected, outside this package only subclasses can open the dialog without going
	 * through actionPerformed.
	 */
	protected void execute() {
		grid.showFindDialog();
	}


	@Override
    public void writeExternal(ObjectOutput out) throws IOException {
    }


	@Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    }

}
