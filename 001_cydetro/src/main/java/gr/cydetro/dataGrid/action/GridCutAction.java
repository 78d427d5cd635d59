package gr.cydetro.dataGrid.action;

import gr.cydetro.dataGrid.DataGrid;
import gr.cydetro.dataGrid.EditableEvent;
import gr.cydetro.dataGrid.EditableListener;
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
 * The class implements an action for cutting the selected cells of a DataGrid.
 * It is an example of a <i>concrete command class (ConcreteCommand)</i> in the <i>Command design pattern</i>.
 */
@SuppressWarnings("serial")
public class GridCutAction extends AbstractAction implements Externalizable {

	DataGrid grid = null;	// The receiver of the command request
	/**
	 * Cutting changes cells, so unlike copying it is disabled while the grid is not editable.
	 */
	MyEditableListener myEditableListener = new MyEditableListener();


	/**
	 * The default constructor. The default constructor is <b>required</b>
	 * by the Java Externalizable interface.
	 */
	public GridCutAction() {
		super();
	}


	/**
	 * The constructor to be used within the application.
	 */
	public GridCutAction(DataGrid grid, String name) {
		super(name);

		// Ctrl+X, fired on key press.
		putValue(Action.ACCELERATOR_KEY, KeyStroke.getKeyStroke(KeyEvent.VK_X, InputEvent.CTRL_MASK, false));

		this.grid = grid;
		// Enabled from construction until the grid's first editable event.
		grid.addEditableListener(myEditableListener);
	}


	@Override
	public void actionPerformed(ActionEvent e) {
		execute();
	}


	void execute() {
		grid.cutCellContents();
	}


	/**
	 * Nothing is stored; an action read back has a null grid and no listener.
	 */
	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
	}


	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
	}


	/**
	 * Enables the action while the grid is editable.
	 */
	public class MyEditableListener implements EditableListener {

		@Override
		public void editableEventReceived(EditableEvent e) {
			// setEnabled here acts on the outer action.
			setEnabled(e.isEditable());
		}
	}
}
