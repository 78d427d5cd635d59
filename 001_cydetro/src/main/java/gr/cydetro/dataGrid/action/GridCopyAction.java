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
 * The class implements an action for copying the selected cells of a DataGrid.
 * It is an example of a <i>concrete command class (ConcreteCommand)</i> in the <i>Command design pattern</i>.
 */
@SuppressWarnings("serial")
public class GridCopyAction extends AbstractAction implements Externalizable {

	/**
	 * No editable listener here: copying stays enabled on a read-only grid.
	 */
	DataGrid grid = null;	// The receiver of the command request


	/**
	 * The default constructor. The default constructor is <b>required</b>
	 * by the Java Externalizable interface.
	 */
	public GridCopyAction() {
		super();
	}


	/**
	 * The constructor to be used within the application.
	 */
	public GridCopyAction(DataGrid grid, String name) {
		super(name);

		// Ctrl+C, fired on key press rather than on release.
		putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_C, InputEvent.CTRL_MASK, false));

		this.grid = grid;
	}


	@Override
	public void actionPerformed(ActionEvent e) {
		execute();
	}


	void execute() {
		grid.copyCellContents();
	}


	/**
	 * Nothing is stored; an action read back has a null grid.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
	}


	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
	}
}
