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
 * The class implements and action for moving back a grid page (a number of rows backward).
 * It is an example of a <i>concrete command class (ConcreteCommand)</i> in the <i>Command design pattern</i>.
 */
@SuppressWarnings("serial")
public class GridPageUpAction extends AbstractAction implements Externalizable {

	DataGrid grid;	// The receiver of the command request


	/**
	 * The default constructor. The default constructor is <b>required</b>
	 * by the Java Externalizable interface.
	 */
	public GridPageUpAction() {
		super();
	}

	
	/**
	 * The constructor to be used within the application.
	 */
	public GridPageUpAction(DataGrid table, String name) {
		super(name);

		// Page Up with no modifiers, triggered on key press.
		putValue(Action.ACCELERATOR_KEY,
				KeyStroke.getKeyStroke(KeyEvent.VK_PAGE_UP, 0, false) );

		// The constructor parameter is named table, but it is the DataGrid that receives pageUp.
		grid = table;
	}


	@Override
	public void actionPerformed(ActionEvent e) {
		// There is no execute method, so programmatic callers use actionPerformed or the grid
		// directly.
		grid.pageUp();
	}


	@Override
    public void writeExternal(ObjectOutput out) throws IOException {
    }


	@Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    }

}
