package gr.cydetro.dataGrid.action;

import gr.cydetro.dataGrid.DataGrid;

import java.awt.event.ActionEvent;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import javax.swing.AbstractAction;

/**
 * The class implements and action for displaying the information dialog.
 * It is an example of a <i>concrete command class (ConcreteCommand)</i> in the <i>Command design pattern</i>.
 */
@SuppressWarnings("serial")
public class GridInfoAction extends AbstractAction implements Externalizable {

	DataGrid grid;	// The receiver of the command request


	/**
	 * The default constructor. The default constructor is <b>required</b>
	 * by the Java Externalizable interface.
	 */
	public GridInfoAction() {
		super();
	}


	/**
	 * The constructor to be used within the application.
	 */
	public GridInfoAction(DataGrid grid, String name) {
		// Unlike most grid actions, no accelerator is set here.
		super(name);

		this.grid = grid;
	}


	@Override
	public void actionPerformed(ActionEvent e) {
		execute();
	}


	/**
	 * Package-private, so code outside this package can reach it only through actionPerformed.
	 */
	void execute() {
		grid.showInformationDialog();
	}


	/**
	 * The grid reference is not externalized.
	 */
	@Override
    public void writeExternal(ObjectOutput out) throws IOException {
    }


	@Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    }

}
