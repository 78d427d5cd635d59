package gr.cydetro.dataGrid;

import java.util.EventObject;

/**
 * Event of a DataGrid: the user changed the value of a cell.
 */
public class CellValueChangedEvent extends EventObject {

    private static final long serialVersionUID = 1234L;

    private String columnName;
    private int rowIndex;
    private Object newValue;

    /**
     * The grid passes the record index, not the visual row, and the value read back from the field
     * after the write.
     */
    public CellValueChangedEvent(Object source, String columnName, int rowIndex, Object newValue) {
        super(source);
        this.columnName = columnName;
        this.rowIndex = rowIndex;
        this.newValue = newValue;
    }

    /** Name of the field of the cell */
    public String getColumnName() {
        return columnName;
    }

    /** Record index of the cell */
    public int getRowIndex() {
        return rowIndex;
    }

    /**
     * Null when the cell was cleared, for example by pasting a cut.
     */
    public Object getNewValue() {
        return newValue;
    }
}
