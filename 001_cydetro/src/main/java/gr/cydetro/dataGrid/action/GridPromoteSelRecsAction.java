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

/**
 * The class implements and action that promotes to the top of the grid all records that have been selected.
 * It is an example of a <i>concrete command class (ConcreteCommand)</i> in the <i>Command design pattern</i>.
 */
@SuppressWarnings("serial")
public class GridPromoteSelRecsAction extends AbstractAction implements Externalizable {

	DataGrid grid = null;	// The receiver of the command request


	/**
	 * The default constructor. The default constructor is <b>required</b>
	 * by the Java Externalizable interface.
	 */
	public GridPromoteSelRecsAction() {
		super();
	}


	/**
	 * The constructor to be used within the application.
	 */
	public GridPromoteSelRecsAction(DataGrid grid, String name) {
		super(name);

		// Ctrl+Home; plain Home belongs to GridHomeAction.
		putValue(Action.ACCELERATOR_KEY,
				KeyStroke.getKeyStroke(KeyEvent.VK_HOME, InputEvent.CTRL_MASK, false));

		this.grid = grid;
	}


	@Override
	public void actionPerformed(ActionEvent e) {
		execute();
	}


	public void execute() {
		// The grid reads the selection itself; this action passes no indices.
		grid.moveSelectedRecordsToStart();
	}


	/**
	 * The grid reference is not externalized, so an instance read back has none.
	 */
	@Override
    public void writeExternal(ObjectOutput out) throws IOException {
    }


	@Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    }

}
