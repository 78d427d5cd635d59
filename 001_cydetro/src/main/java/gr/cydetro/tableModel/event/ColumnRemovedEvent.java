/*
 * Describes a removed column by both its former index and its name. The source and the two fields
 * are set once in the constructor and only read afterwards.
 */
package gr.cydetro.tableModel.event;

import java.util.EventObject;

/**
 * Fired by a table when a column has been removed.
 */
public class ColumnRemovedEvent extends EventObject {

    private final int columnIndex;
    private final String columnName;

    public ColumnRemovedEvent(Object source, int columnIndex, String columnName) {
        super(source);
        this.columnIndex = columnIndex;
        this.columnName = columnName;
    }

    public int getColumnIndex() {
        return columnIndex;
    }

    public String getColumnName() {
        return columnName;
    }
}
