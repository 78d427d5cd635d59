/*
 * Tracks which record IDs of a locally cached table are present, seeding its record-ID set from
 * the rows in the cache base table when built with a table pattern. Status changes are forwarded
 * to the inherited implementation. The no-argument constructor leaves the back-reference null
 * until readExternal in the table pattern sets it.
 */
package gr.cydetro.cruiser.dataManager.dbEngine;

import gr.cydetro.cruiser.dataManager.TableDataPattern;
import gr.cydetro.cruiser.dataManager.TableRecordDataPattern;
import gr.cydetro.cruiser.dataManager.metadata.RemoteTableMetadata;
import gr.cydetro.database.engine.Table;

import java.io.Externalizable;

/**
 * Local cache management of the records of an entire table.
 */
public class DBEngineTableRecordDataPattern extends TableRecordDataPattern
        implements Externalizable {

    static final long serialVersionUID = 1234l;

    private static final int PENDING_STATUS = 1;

    /**
     * Associated tableDataManager
     */
    DBEngineTableDataPattern tableDataPattern = null;


    public DBEngineTableRecordDataPattern() { }

    public DBEngineTableRecordDataPattern(DBEngineTableDataPattern tableDataPattern) {
        super();
        this.tableDataPattern = tableDataPattern;

        Table table = tableDataPattern.remoteTable.getCacheBase();
        int count = table.getRecordCount();
        for (int i = 0; i < count; i++) {
            // The record-ID column index is looked up again from the metadata for each row; a null
            // or non-Integer value there fails the cast or the unboxing.
            int recID = (Integer) table.getValueAt(((RemoteTableMetadata) tableDataPattern.remoteTable.getMetadata())
                    .getRecIDFieldMetadata().index, i);
            // A record ID that appears in several rows is entered only once, keeping the first
            // entry.
            if (!recIDs.contains(recID)) {
                recIDs.put(recID, 2);
            }
        }
    }

    public TableDataPattern getTableDataPattern() {
        return tableDataPattern;
    }

    protected boolean recordCached(int recID) {
        return super.recordCached(recID);
    }

    protected boolean recordRemovedFromCache(int recID) {
        return super.recordRemovedFromCache(recID);
    }

    protected void recordPending(int recID) {
        super.recordPending(recID);
    }

    protected void recordPartiallyCached(int recID) {
        super.recordPartiallyCached(recID);
    }

    protected void clearRecordStatus(int recID) {
        super.clearRecordStatus(recID);
    }
}
