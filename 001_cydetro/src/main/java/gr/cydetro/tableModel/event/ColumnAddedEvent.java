package gr.cydetro.tableModel.event;

import java.util.EventObject;

/**
 * Fired by a table when a column has been added.
 */
public class ColumnAddedEvent extends EventObject {

    private final int columnIndex;

    /**
     * columnIndex is the position the new column takes.
     */
    public ColumnAddedEvent(Object source, int columnIndex) {
        super(source);
        this.columnIndex = columnIndex;
    }

    public int getColumnIndex() {
        return columnIndex;
    }
}
