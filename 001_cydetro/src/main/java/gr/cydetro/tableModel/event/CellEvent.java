package gr.cydetro.tableModel.event;

import java.util.EventObject;

/**
 * Tells a {@link RemoteDataListener} that one cell of a remote table has been fetched.
 */
public class CellEvent extends EventObject {

    private final int fieldIndex;
    private final int recordID;

    /**
     * fieldIndex and recordID name the fetched cell. Its value is read from the source table.
     */
    public CellEvent(Object source, int fieldIndex, int recordID) {
        super(source);
        this.fieldIndex = fieldIndex;
        this.recordID = recordID;
    }

    public int getFieldIndex() {
        return fieldIndex;
    }

    public int getRecordID() {
        return recordID;
    }
}
