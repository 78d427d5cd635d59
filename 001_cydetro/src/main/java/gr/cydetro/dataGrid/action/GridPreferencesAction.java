package gr.cydetro.dataGrid.action;

import gr.cydetro.dataGrid.DataGrid;
import gr.cydetro.dataGrid.DataGridSet;

import java.awt.event.ActionEvent;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import javax.swing.AbstractAction;

/**
 * The class implements and action for invoking the grid preferences dialog.
 * It is an example of a <i>concrete command class (ConcreteCommand)</i> in the <i>Command design pattern</i>.
 */
@SuppressWarnings("serial")
public class GridPreferencesAction extends AbstractAction implements Externalizable {

	DataGrid grid;	// The receiver of the command request


	/**
	 * The default constructor. The default constructor is <b>required</b>
	 * by the Java Externalizable interface.
	 */
	public GridPreferencesAction() {
		super();
	}


	/**
	 * The constructor to be used within the application.
	 */
	public GridPreferencesAction(DataGrid dbTable,
			String name) {
		super(name);

		// The parameter named dbTable holds the DataGrid.
		grid = dbTable;
	}


	/**
	 * This method is defined by the ActionListener interface and must be implemented,
	 * since this class extends the abstract class AbstractAction.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// Menu and keyboard use passes true for all three scope flags and no grid set.
		execute(true, true, true, null);
	}


	/**
	 * The three flags and gridSet go to the dialog unchanged. gridSet may be null, as
	 * actionPerformed passes it.
	 */
	public void execute(boolean fieldPropertiesScopeIsTable,
			boolean colorPropertiesScopeIsTable,
			boolean advancedPropertiesScopeIsTable,
			DataGridSet gridSet) {
		// The following line displays a dialog box where the preferences
		// for the displayed table and its corresponding fields are set.
		grid.showTablePreferencesDialog(fieldPropertiesScopeIsTable,
										colorPropertiesScopeIsTable,
										advancedPropertiesScopeIsTable,
										gridSet);
	}


	@Override
    public void writeExternal(ObjectOutput out) throws IOException {
    }


	@Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    }

}
