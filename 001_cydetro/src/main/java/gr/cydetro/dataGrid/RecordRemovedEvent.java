/*
 * Event that carries its source and the index of a removed record; the index is fixed when the
 * event is built and is only read afterwards.
 */
package gr.cydetro.dataGrid;

import java.util.EventObject;

public class RecordRemovedEvent extends EventObject {

    private static final long serialVersionUID = 1234L;

    private int recordIndex;

    public RecordRemovedEvent(Object source, int recordIndex) {
        super(source);
        this.recordIndex = recordIndex;
    }

    public int getRecordIndex() {
        return recordIndex;
    }
}
