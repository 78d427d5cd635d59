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
 * The class implements and action for removing a database field from the database table
 * that corresponds to the DataGrid table.
 *
 * It is an example of a <i>concrete command class (ConcreteCommand)</i> in the <i>Command design pattern</i>.
 */
@SuppressWarnings("serial")
public class GridRemoveFieldAction extends AbstractAction implements Externalizable {

	DataGrid grid = null;	// The receiver of the command request
	/**
	 * Built by the field initializer so the constructor can register it right away.
	 */
	MyEditableListener myEditableListener = new MyEditableListener();


	/**
	 * The default constructor. The default constructor is <b>required</b>
	 * by the Java Externalizable interface.
	 */
	public GridRemoveFieldAction() {
		super();
	}

	
	/**
	 * The constructor to be used within the application.
	 */
	public GridRemoveFieldAction(DataGrid dbTable,
			String name) {
		super(name);

		// Ctrl+Delete removes columns; plain Delete belongs to GridRemoveRecordAction.
		putValue(Action.ACCELERATOR_KEY,
				KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, InputEvent.CTRL_MASK, false) );

		grid = dbTable;
		// Editable events now drive the enabled state, and a read-only grid disables column
		// removal.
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


	/**
	 * Uses every selected column, not just the lead one. getSelectedColumns returns view indices,
	 * or an empty array when nothing is selected. The true flag is passed on unchanged.
	 */
	public void execute() {
		// The following line gets from the DataGrid one (or more) column indices.
    	int[] selectedColumnIndices = grid.getJTable().getSelectedColumns();

    	// The call to removeColumns() will actually remove the column(s)
		// from the grid and from the corresponding database table.
		grid.removeColumns(selectedColumnIndices, true);
	}


	@Override
    public void writeExternal(ObjectOutput out) throws IOException {
    }


	@Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    }


	/**
	 * Non-static, so setEnabled applies to this remove-field action.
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
