/*
 * Carries one cell change to listeners: the source table, the column by name, the record index and
 * the value before the change. The new value is not held in the event, and every field is fixed
 * when it is built.
 */
package gr.cydetro.tableModel.event;

import java.util.EventObject;

/**
 * Fired by a table when the value of a cell has changed.
 */
public class CellValueChangedEvent extends EventObject {

    private final String columnName;
    private final int recordIndex;
    /**
     * Stored as passed to the constructor, with no null check.
     */
    private final Object oldValue;

    public CellValueChangedEvent(Object source, String columnName, int recordIndex, Object oldValue) {
        super(source);
        this.columnName = columnName;
        this.recordIndex = recordIndex;
        this.oldValue = oldValue;
    }

    public String getColumnName() {
        return columnName;
    }

    public int getRecordIndex() {
        return recordIndex;
    }

    public Object getOldValue() {
        return oldValue;
    }
}
