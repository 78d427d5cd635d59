package gr.cydetro.dataGrid;

import gr.cydetro.database.engine.AbstractTableField;
import gr.cydetro.database.engine.ByteArrayTableField;
import gr.cydetro.database.engine.Table;

import javax.swing.table.AbstractTableModel;

/**
 * JTable model over a Table: one row per record, in the visual order of the grid that shows it,
 * one column per field.
 */
public class DBTableModel extends AbstractTableModel {

    private static final long serialVersionUID = 1234L;

    Table table;
    /** The grid that shows the model; it gives the visual record order */
    DataGrid grid;

    public DBTableModel(Table table) {
        this.table = table;
    }

    public Table getTable() {
        return table;
    }

    public void setTable(Table table) {
        this.table = table;
        fireTableStructureChanged();
    }

    /** The record shown at a visual row */
    int record(int row) {
        // Without a grid or an order, or past the end of the order, the visual row is taken as the
        // record index.
        if (grid == null || grid.recOrder == null || row >= grid.recOrder.size()) {
            return row;
        }
        return grid.recOrder.getRecIndex(row);
    }

    public int getRowCount() {
        // With no table there are no rows or columns.
        return table == null ? 0 : table.getRecordCount();
    }

    public int getColumnCount() {
        return table == null ? 0 : table.getFieldCount();
    }

    public String getColumnName(int column) {
        return table.getTableField(column).getName();
    }

    public Class getColumnClass(int column) {
        return table.getTableField(column).getDataType();
    }

    public Object getValueAt(int row, int column) {
        return table.getTableField(column).getCellObject(record(row));
    }

    public boolean isCellEditable(int row, int column) {
        // Editing needs a table, an editable grid, and a table that allows data changes.
        if (table == null || (grid != null && !grid.editable) || !table.isDataChangeAllowed()) {
            return false;
        }
        AbstractTableField f = table.getTableField(column);
        // Calculated fields, byte array fields, and fields whose metadata forbids editing are
        // never editable.
        if (f.isCalculated() || f.getDataType() == ByteArrayTableField.DATA_TYPE || !f.getMetadata().isEditable()) {
            return false;
        }
        // The id field is never editable through the grid.
        return grid == null || grid.idField == null || !grid.idField.equals(f.getName());
    }

    /** Writes the edited value to the record; the grid's listeners hear of the change */
    public void setValueAt(Object value, int row, int column) {
        AbstractTableField f = table.getTableField(column);
        int record = record(row);
        // A failed write is reported, and the cell is then neither refreshed nor announced to
        // listeners.
        try {
            f.setCell(record, value);
        } catch (RuntimeException e) {
            if (grid != null) {
                grid.showError(e);
            }
            return;
        }
        fireTableCellUpdated(row, column);
        if (grid != null) {
            // Listeners get the value read back from the field, which may differ from the typed
            // text once converted.
            grid.fireCellValueChanged(f.getName(), record, f.getCellObject(record));
        }
    }
}
