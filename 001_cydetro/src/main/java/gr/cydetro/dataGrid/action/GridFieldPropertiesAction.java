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
 * The class implements and action for invoking the field properties dialog.
 * It is an example of a <i>concrete command class (ConcreteCommand)</i> in the <i>Command design pattern</i>.
 */
@SuppressWarnings("serial")
public class GridFieldPropertiesAction extends AbstractAction implements Externalizable {

	/**
	 * The constructor names this dbTable, but it is the DataGrid whose column dialog is shown.
	 */
	DataGrid grid;    // The receiver of the command request


	/**
	 * The default constructor. The default constructor is <b>required</b>
	 * by the Java Externalizable interface.
	 */
	public GridFieldPropertiesAction() {
		super();
	}

	
	/**
	 * The constructor to be used within the application.
	 */
	public GridFieldPropertiesAction(DataGrid dbTable,
			String name) {
		super(name);

		// Ctrl+I, triggered on key press.
		putValue(Action.ACCELERATOR_KEY,
				KeyStroke.getKeyStroke(KeyEvent.VK_I, InputEvent.CTRL_MASK, false) );

		this.grid = dbTable;
	}


	/**
	 * This method is defined by the ActionListener interface and must be implemented,
	 * since this class extends the abstract class AbstractAction.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// Keyboard and menu invocations always use mode 1; other callers choose the mode through
		// execute.
		execute(1);
	}


	/**
	 * The column is the JTable view index. It is -1 when no column is selected and is passed on
	 * unchanged.
	 */
	public void execute(int mode) {
		// The following line gets the column that the user has selected from the grid.
		int columnIndex = grid.getJTable().getSelectedColumn();
		
		// The following line displays a dialog box where the grid column properties
		// of the selected column can be altered.
		grid.showColumnPropertiesDialog(columnIndex, mode);
	}


	@Override
    public void writeExternal(ObjectOutput out) throws IOException {
    }


	@Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    }

}
