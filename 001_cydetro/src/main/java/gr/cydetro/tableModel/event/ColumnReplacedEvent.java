package gr.cydetro.tableModel.event;

import java.util.EventObject;

/**
 * Fired by a table when a column has been replaced by another one.
 */
public class ColumnReplacedEvent extends EventObject {

    private final int columnIndex;

    /**
     * Only the position is carried. The new column is read from the table.
     */
    public ColumnReplacedEvent(Object source, int columnIndex) {
        super(source);
        this.columnIndex = columnIndex;
    }

    public int getColumnIndex() {
        return columnIndex;
    }
}
