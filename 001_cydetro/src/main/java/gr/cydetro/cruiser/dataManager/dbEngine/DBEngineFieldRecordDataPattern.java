/*
 * Builds the cache-status record for one field of a table kept in a local DB engine cache, seeded
 * from the rows already present. The constructor scans the cache base table once and marks each
 * row's record ID as cached. The status methods forward to the inherited implementation.
 */
package gr.cydetro.cruiser.dataManager.dbEngine;

import gr.cydetro.cruiser.dataManager.FieldRecordDataPattern;
import gr.cydetro.cruiser.dataManager.metadata.RemoteTableMetadata;
import gr.cydetro.database.engine.Table;

/**
 * Transparent local cache management of a single field across an entire table
 */
public class DBEngineFieldRecordDataPattern extends FieldRecordDataPattern {

    static final long serialVersionUID = 1234l;
    private static final int PENDING_STATUS = 1;
    DBEngineTableDataPattern tableDataPattern = null;

    public DBEngineFieldRecordDataPattern() {
        tableDataPattern = null;
    }

    public DBEngineFieldRecordDataPattern(String fieldName, DBEngineTableDataPattern tableDataPattern) {
        super(fieldName);
        this.tableDataPattern = tableDataPattern;

        // Each row's record ID is read from the column at the metadata's record-ID field index; a
        // row whose value there is not a non-null Integer fails the cast or the unboxing.
        Table table = tableDataPattern.remoteTable.getCacheBase();
        int count = table.getRecordCount();
        int recIDIndex = ((RemoteTableMetadata) tableDataPattern.remoteTable.getMetadata())
                .getRecIDFieldMetadata().index;
        for (int i = 0; i < count; i++) {
            int recID = (Integer) table.getValueAt(recIDIndex, i);
            recordCached(recID);
        }

    }

    public gr.cydetro.cruiser.dataManager.TableDataPattern getTableDataPattern() {
        return tableDataPattern;
    }

    /**
     * Redeclaring these protected methods here makes them callable from other classes in this
     * package, such as the table pattern.
     */
    protected boolean recordCached(int recordID) {
        return super.recordCached(recordID);
    }

    protected void recordPending(int recordID) {
        super.recordPending(recordID);
    }

    protected void recordPartiallyCached(int recordID) {
        super.recordPartiallyCached(recordID);
    }

    protected void clearRecordStatus(int recordID) {
        super.clearRecordStatus(recordID);
    }

    protected boolean recordRemovedFromCache(int recordID) {
        return super.recordRemovedFromCache(recordID);
    }
}
