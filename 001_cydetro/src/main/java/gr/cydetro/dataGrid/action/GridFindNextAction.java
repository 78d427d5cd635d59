/*
 * Binds the bare F3 key to a grid command that delegates to the grid's findNext.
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
public class GridFindNextAction extends AbstractAction implements Externalizable {

	DataGrid grid;


	public GridFindNextAction() {
		super();
	}


	public GridFindNextAction(DataGrid grid, String name) {
		super(name);

		// This stroke has no modifiers, and Shift+F3 is bound to the find-previous action, so the
		// two strokes must stay distinct.
		putValue(Action.ACCELERATOR_KEY,
				KeyStroke.getKeyStroke(KeyEvent.VK_F3, 0, false));

		this.grid = grid;
	}


	@Override
	public void actionPerformed(ActionEvent e) {
		execute();
	}


	/**
	 * Being public, other code can run the search directly without an ActionEvent.
	 */
	public void execute() {
		grid.findNext();
	}


	@Override
    public void writeExternal(ObjectOutput out) throws IOException {
    }


	@Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    }

}
