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
 * The class implements and action for pasting content into the selected grid cell.
 * It is an example of a <i>concrete command class (ConcreteCommand)</i> in the <i>Command design pattern</i>.
 */
@SuppressWarnings("serial")
public class GridPasteAction extends AbstractAction implements Externalizable {

	DataGrid grid = null;    // The receiver of the command request
	/**
	 * Private here, unlike the other actions. It is created before the constructor body so it can
	 * be registered there.
	 */
	private EditableListener myEditableListener = new MyEditableListener();


	/**
	 * The default constructor. The default constructor is <b>required</b>
	 * by the Java Externalizable interface.
	 */
	public GridPasteAction() {
		super();
	}

	
	/**
	 * The constructor to be used within the application.
	 */
	public GridPasteAction(DataGrid dbTable,
			String name) {
		super(name);

		putValue(Action.ACCELERATOR_KEY,
				KeyStroke.getKeyStroke(KeyEvent.VK_V, InputEvent.CTRL_MASK, false) );

		grid = dbTable;
		// From now on, the grid's editable events enable or disable this action. An instance made
		// with the no-argument constructor is never registered.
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


	void execute() {
		// The row is the grid's active row. The column is the JTable view index, which is -1 when
		// no column is selected.
		grid.pasteCellContents(grid.getActiveRow(), grid.getJTable().getSelectedColumn());
	}


	@Override
    public void writeExternal(ObjectOutput out) throws IOException {
    }


	@Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    }


	/**
	 * Non-static, so setEnabled acts on the enclosing paste action.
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
