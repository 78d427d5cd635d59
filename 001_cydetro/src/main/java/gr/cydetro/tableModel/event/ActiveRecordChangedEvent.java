package gr.cydetro.tableModel.event;

import java.util.EventObject;

/**
 * Fired by a table when its active record has changed.
 */
public class ActiveRecordChangedEvent extends EventObject {

    /**
     * Carries no record. Listeners ask the source table for its active record.
     */
    public ActiveRecordChangedEvent(Object source) {
        super(source);
    }
}
