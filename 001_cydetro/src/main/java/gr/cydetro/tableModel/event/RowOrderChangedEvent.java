package gr.cydetro.tableModel.event;

import java.util.EventObject;

/**
 * Fired by a table when the order of its rows has changed.
 */
public class RowOrderChangedEvent extends EventObject {

    /**
     * Carries no order. Listeners re-read the rows from the source table.
     */
    public RowOrderChangedEvent(Object source) {
        super(source);
    }
}
