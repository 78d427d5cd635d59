package gr.cydetro.tableModel.event;

import java.util.EventObject;

/**
 * Fired by a table when the type of a column has changed.
 */
public class ColumnTypeChangedEvent extends EventObject {

    /**
     * Names no column. Listeners re-read the column types from the source.
     */
    public ColumnTypeChangedEvent(Object source) {
        super(source);
    }
}
