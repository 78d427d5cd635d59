package gr.cydetro.dataGrid.action;

import gr.cydetro.dataGrid.DataGrid;

import java.awt.event.ActionEvent;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import javax.swing.AbstractAction;

/**
 * The class implements and action for exporting the grid content to a text file.
 * It is an example of a <i>concrete command class (ConcreteCommand)</i> in the <i>Command design pattern</i>.
 */
@SuppressWarnings("serial")
public class GridExportToTextFileAction extends AbstractAction implements Externalizable {

	/**
	 * Package-private; only the two-argument constructor sets it, so an instance made with the
	 * no-argument constructor has a null grid.
	 */
	DataGrid grid = null;	// The receiver of the command request


	/**
	 * The default constructor. The default constructor is <b>required</b>
	 * by the Java Externalizable interface.
	 */
	public GridExportToTextFileAction() {
		super();
	}

	
	/**
	 * The constructor to be used within the application.
	 */
	public GridExportToTextFileAction(DataGrid grid,
			String name) {
		super(name);

		this.grid = grid;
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
	 * Delegates fully to the grid; this class adds no checks of its own.
	 */
	public void execute() {
		grid.exportDataGridToTextFile();
	}


	/**
	 * Nothing is written or read, so the grid reference is not part of the externalized form.
	 */
	@Override
    public void writeExternal(ObjectOutput out) throws IOException {
    }


	@Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    }

}
