package gr.cydetro.tableModel.event;

import java.util.EventObject;

/**
 * Fired by a table when it has been renamed.
 */
public class TableRenamedEvent extends EventObject {

    /**
     * Carries no names. The new title is read from the source table.
     */
    public TableRenamedEvent(Object source) {
        super(source);
    }
}
