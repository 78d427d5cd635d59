package gr.cydetro.tableModel.event;

import java.util.ArrayList;
import java.util.EventObject;

/**
 * Fired by a table when a record has been removed; carries the values the record had.
 */
public class RecordRemovedEvent extends EventObject {

    private final int recordIndex;
    private final ArrayList removedRecord;

    /**
     * The removed values are carried because the record is gone from the table when listeners are
     * told.
     */
    public RecordRemovedEvent(Object source, int recordIndex, ArrayList removedRecord) {
        super(source);
        this.recordIndex = recordIndex;
        this.removedRecord = removedRecord;
    }

    public int getRecordIndex() {
        return recordIndex;
    }

    public ArrayList getRemovedRecord() {
        return removedRecord;
    }
}
