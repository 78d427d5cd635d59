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

/**
 * The class implements and action for putting the grid into cell editing mode.
 *
 * It is an example of a <i>concrete command class (ConcreteCommand)</i> in the <i>Command design pattern</i>.
 */
@SuppressWarnings("serial")
public class GridF2Action extends AbstractAction implements Externalizable {

	DataGrid grid; // The receiver of the command request


	/**
	 * The default constructor. This constructor is <b>required</b>
	 * by the Java Externalizable interface.
	 */
	public GridF2Action() {
		super();
	}


	/**
	 * The constructor to be used within the program.
	 */
	public GridF2Action(DataGrid grid, String name) {
		super(name);

		// F2 with no modifiers, triggered on key press because the last argument is false.
		putValue(Action.ACCELERATOR_KEY,
				KeyStroke.getKeyStroke(KeyEvent.VK_F2, 0, false) );

		this.grid = grid;
	}


	@Override
	public void actionPerformed(ActionEvent e) {
		execute();
	}


	/**
	 * No selection or record check is made here; the grid decides what to edit.
	 */
	public void execute() {
		grid.startCellEditing();
	}


	/**
	 * The grid reference is not written, so an instance read back has a null grid.
	 */
	@Override
    public void writeExternal(ObjectOutput out) throws IOException {
    }


	@Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    }

}
