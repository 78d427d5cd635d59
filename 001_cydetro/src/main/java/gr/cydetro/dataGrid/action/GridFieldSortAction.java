package gr.cydetro.dataGrid.action;

import gr.cydetro.dataGrid.DataGrid;
import gr.cydetro.database.engine.AbstractTableField;
import gr.cydetro.database.engine.SearchableTableField;

import java.awt.event.ActionEvent;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

import javax.swing.AbstractAction;

/**
 * The class implements and action for sorting the grid on the selected field.
 * It is an example of a <i>concrete command class (ConcreteCommand)</i> in the <i>Command design pattern</i>.
 */
@SuppressWarnings("serial")
public class GridFieldSortAction extends AbstractAction implements Externalizable {

    DataGrid grid = null;    // The receiver of the command request
    /**
     * Public and mutable, so callers set it before execute. It starts false and goes straight to
     * sortOnField.
     */
    public boolean asc = false;


    /**
     * The default constructor. The default constructor is <b>required</b>
     * by the Java Externalizable interface.
     */
    public GridFieldSortAction() {
    }

    /**
     * The constructor to be used within the application.
     */
    public GridFieldSortAction(DataGrid grid, String name) {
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


    public void execute() {
        // The following line gets the column that the user has selected from the grid.
        int column = grid.getJTable().getSelectedColumn();
        // -1 means no column is selected, and then nothing is sorted.
        if (column == -1) return;

        // The following line gets the corresponding column, model index
        int fieldIndex = grid.getJTable().convertColumnIndexToModel(column);

        // The following line gets the field (AbstractTableField object)
        // that the user wants to sort on.
        AbstractTableField field = grid.getTable().getFields().get(fieldIndex);

        // Fields that are not SearchableTableField are skipped without any message.
        if (!(field instanceof SearchableTableField)) return;

        // SearchableTableField f is a field on which sorting can be applied.
        SearchableTableField f = (SearchableTableField) field;

        // The following line performs the sorting
        try {
            // Sorts the whole table by field name over rows 0 to recordCount - 1, e.g. 0..9 for 10
            // records. With no records the end index is -1.
            grid.sortOnField(field.getName(), asc, 0, grid.getTable().getRecordCount() - 1, false);
        } catch (Exception ex) {
            // Sort failures are printed and not rethrown to the caller.
            ex.printStackTrace();
        }
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
    }


    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
    }

}
