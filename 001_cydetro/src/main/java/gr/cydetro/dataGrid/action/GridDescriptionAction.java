package gr.cydetro.dataGrid.action;

import gr.cydetro.dataGrid.DataGrid;
import java.awt.event.ActionEvent;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import javax.swing.AbstractAction;

/**
 * The class implements an action for showing the description of the table of a DataGrid.
 * It is an example of a <i>concrete command class (ConcreteCommand)</i> in the <i>Command design pattern</i>.
 */
@SuppressWarnings("serial")
public class GridDescriptionAction extends AbstractAction implements Externalizable {

	/**
	 * No editable listener: the description stays available on a read-only grid.
	 */
	DataGrid grid = null;	// The receiver of the command request


	/**
	 * The default constructor. The default constructor is <b>required</b>
	 * by the Java Externalizable interface.
	 */
	public GridDescriptionAction() {
		super();
	}


	/**
	 * The constructor to be used within the application.
	 */
	public GridDescriptionAction(DataGrid grid, String name) {
		super(name);

		this.grid = grid;
	}


	@Override
	public void actionPerformed(ActionEvent e) {
		execute();
	}


	void execute() {
		grid.showDescriptionDialog();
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
