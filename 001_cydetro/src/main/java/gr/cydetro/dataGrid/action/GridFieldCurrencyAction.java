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

/**
 * The class implements and action for setting a grid field to contain data with currency format.
 * It is an example of a <i>concrete command class (ConcreteCommand)</i> in the <i>Command design pattern</i>.
 */
@SuppressWarnings("serial")
public class GridFieldCurrencyAction extends AbstractAction implements Externalizable {

	DataGrid grid = null;	// The receiver of the command request
	/**
	 * Created in the field initializer, so it already exists when the constructor body registers
	 * it.
	 */
	MyEditableListener myEditableListener = new MyEditableListener();


	/**
	 * The default constructor. The default constructor is <b>required</b>
	 * by the Java Externalizable interface.
	 */
	public GridFieldCurrencyAction() {
		super();
	}

	
	/**
	 * The constructor to be used from within the application.
	 */
	public GridFieldCurrencyAction(DataGrid grid,
			String name) {
		super(name);

		this.grid = grid;
		// From here on, the grid's editable events set the enabled state; the no-argument
		// constructor never registers.
		grid.addEditableListener(myEditableListener);
	}


	/**
	 * This method is defined by the ActionListener interface and must be implemented,
	 * since this class extends the abstract class AbstractAction.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// The following line gets the column that the user has selected from the grid.
		int columnIndex = grid.getJTable().getSelectedColumn();
		
		// The following line sets the currency format for the selected grid column
		grid.setCurrencyColumn(columnIndex);
	}


	@Override
    public void writeExternal(ObjectOutput out) throws IOException {
    }


	@Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    }


	/**
	 * Non-static inner class, so setEnabled below acts on the enclosing action. A read-only event
	 * disables it and an editable one enables it again.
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
