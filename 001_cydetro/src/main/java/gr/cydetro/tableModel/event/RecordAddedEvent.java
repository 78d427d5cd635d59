package gr.cydetro.tableModel.event;

import java.util.EventObject;

/**
 * Fired by a table when a record has been added.
 */
public class RecordAddedEvent extends EventObject {

    private final int recordIndex;

    /**
     * recordIndex is the index the new record has in the table.
     */
    public RecordAddedEvent(Object source, int recordIndex) {
        super(source);
        this.recordIndex = recordIndex;
    }

    public int getRecordIndex() {
        return recordIndex;
    }
}
