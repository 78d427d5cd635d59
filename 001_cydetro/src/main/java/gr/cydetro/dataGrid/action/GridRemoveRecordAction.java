package gr.cydetro.dataGrid.action;

import gr.cydetro.dataGrid.DataGrid;
import gr.cydetro.dataGrid.EditableEvent;
import gr.cydetro.dataGrid.EditableListener;

import java.awt.event.ActionEvent;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.KeyStroke;

/**
 * The class implements and action for removing a record from a DataGrid.
 * It is an example of a <i>concrete command class (ConcreteCommand)</i> in the <i>Command design pattern</i>.
 */
@SuppressWarnings("serial")
public class GridRemoveRecordAction extends AbstractAction implements Externalizable {

	DataGrid grid = null;	// The receiver of the command request
	MyEditableListener myEditableListener = new MyEditableListener();


	/**
	 * The default constructor. The default constructor is <b>required</b>
	 * by the Java Externalizable interface.
	 */
	public GridRemoveRecordAction() {
		super();
	}

	
	/**
	 * The constructor to be used within the application.
	 */
	public GridRemoveRecordAction(DataGrid grid,
			String name) {
		super(name);

		// Parsed from the string "DELETE": plain Delete on key press, with no modifiers.
		putValue(Action.ACCELERATOR_KEY,
				KeyStroke.getKeyStroke("DELETE") );

		this.grid = grid;
		// Registered after the grid is stored; the listener only toggles the enabled state.
		grid.addEditableListener(myEditableListener);
	}


	/**
	 * This method is defined by the ActionListener interface and must be implemented,
	 * since this class extends the abstract class AbstractAction.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		execute();
	}


	public void execute() {
		// Removes only the grid's active row, not every selected row; true is passed through
		// unchanged.
		grid.removeActiveRow(true);
	}


	@Override
    public void writeExternal(ObjectOutput out) throws IOException {
    }


	@Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    }


	/**
	 * Non-static, so setEnabled applies to this action. An editable event enables it again after a
	 * read-only one.
	 */
	public class MyEditableListener implements EditableListener {

		/**
		 * This method is defined by the EditableListener interface and must be implemented
		 * in the case a class implements the EditableListener interface.
		 */
		@Override
		public void editableEventReceived(EditableEvent e) {
			// If the grid and its corresponding database table is read-only then all actions
			// that alter the database table content are disabled.
			setEnabled(e.isEditable());
		}

	}

}
