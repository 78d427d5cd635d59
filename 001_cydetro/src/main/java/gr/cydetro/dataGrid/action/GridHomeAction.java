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
 * The class implements and action for moving a grid to its first record.
 * It is an example of a <i>concrete command class (ConcreteCommand)</i> in the <i>Command design pattern</i>.
 */
@SuppressWarnings("serial")
public class GridHomeAction extends AbstractAction implements Externalizable {

	DataGrid grid;	// The receiver of the command request


	/**
	 * The default constructor. The default constructor is <b>required</b>
	 * by the Java Externalizable interface.
	 */
	public GridHomeAction() {
		super();
	}


	/**
	 * The constructor to be used within the application.
	 */
	public GridHomeAction(DataGrid grid, String name) {
		super(name);

		// Plain Home; Ctrl+Home belongs to GridPromoteSelRecsAction.
		putValue(Action.ACCELERATOR_KEY,
				KeyStroke.getKeyStroke(KeyEvent.VK_HOME, 0, false) );

		this.grid = grid;
	}


	@Override
	public void actionPerformed(ActionEvent e) {
		execute();
	}


	/**
	 * Protected, so callers outside the package that are not subclasses invoke it through
	 * actionPerformed.
	 */
	protected void execute() {
		grid.home();
	}


	/**
	 * Nothing is written or read, so an instance restored this way has no grid.
	 */
	@Override
    public void writeExternal(ObjectOutput out) throws IOException {
    }


	@Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    }

}
