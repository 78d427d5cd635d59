package gr.cydetro.cruiser.dataManager.dbEngine;

import gnu.trove.TIntIntHashMap;

import gr.cydetro.cruiser.dataManager.AbstractRemoteTable;
import gr.cydetro.cruiser.dataManager.TableDataMap;
import gr.cydetro.cruiser.dataManager.metadata.RemoteFieldMetadata;
import gr.cydetro.cruiser.dataManager.metadata.RemoteTableMetadata;
import gr.cydetro.database.engine.IntegerTableField;
import gr.cydetro.database.engine.Table;
import gr.cydetro.utils.storage.PrimitiveHashMap;
import gr.cydetro.utils.storage.StorageStructure;

import java.io.Externalizable;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Record and cell cache mapping to physical position of data in Tables.
 *
 * @see TableCachedRT
 */
public class DBEngineTableDataMap extends TableDataMap implements Externalizable {

    static final long serialVersionUID = 1234l;
    /**
     * version number for storage of this class
     */
    public static final int STORAGE_VERSION = 2;
    /**
     * Index mapping relating record IDs to physical positions in the local
     * cache
     */
    protected RecordIDFieldIndex recIDFieldIndex;
    TableCachedRT remoteTable = null;

    /**
     * Default constructor
     */
    public DBEngineTableDataMap() {
        super();
        recIDFieldIndex = new RecordIDFieldIndex();
    }

    /**
     * Constructor
     *
     * @param remoteTable the table associated with this data mapping
     */
    public DBEngineTableDataMap(TableCachedRT remoteTable) {
        this();
        this.remoteTable = remoteTable;
        init(remoteTable);
    }

    public AbstractRemoteTable getRemoteTable() {
        return remoteTable;
    }

    /**
     * Initialize based on supplied table
     *
     * @param remoteTable the table to be used for initialization
     */
    public void init(TableCachedRT remoteTable) {
        Table localCache = (Table) remoteTable.getCache();
        RemoteTableMetadata remoteMetadata = (RemoteTableMetadata) remoteTable.getMetadata();
        IntegerTableField recIDField = (IntegerTableField) localCache.getTableField(
                remoteMetadata.getRecIDFieldMetadata().name);
        int recCount = localCache.getRecordCount();
        for (int i = 0; i < recCount; i++) {
            int recID = recIDField.getValue(i);
            recIDFieldIndex.recordCached(recID, i);
        }
        RemoteFieldMetadata[] metadata = remoteMetadata.getFieldMetaData(
                new RemoteFieldMetadata[remoteMetadata.getFieldCount()]);
        for (int i = 0; i < metadata.length; i++) {
            RemoteFieldMetadata fieldMetaData = metadata[i];
            fieldMap.put(new Integer(fieldMetaData.fieldID),
                    new Integer(localCache.getFieldIndex(fieldMetaData.name)));
        }
    }

    /**
     * Number of records cached
     *
     * @return the number of records cached
     */
    public int size() {
        return recIDFieldIndex.size();
    }

    /**
     * Get the record IDs present in the cache
     *
     * @return the record IDs present in the cache
     */
    public int[] getRecordIDs() {
        return recIDFieldIndex.getRecordIDs();
    }

    /**
     * Get the index of the record in the local cache
     *
     * @param recID the record ID
     * @return the index of the record in the local cache
     */
    public int getRecordIndex(int recID) {
        return recIDFieldIndex.getRecordIndex(recID);
    }

    /**
     * Get the record id of the record cached at a specific index
     *
     * @return recID
     */
    public int getRecordID(int index) {
        return recIDFieldIndex.getRecordID(index);
    }

    /**
     * Is record cached?
     *
     * @param recID the record ID
     * @return true if the record is cached
     */
    public boolean isRecordCached(int recID) {
        return recIDFieldIndex.isRecordCached(recID);
    }

    protected void recordRemovedFromCache(int recID, int index) {
        System.out.println(lookupStrings[3] + this);
        recIDFieldIndex.recordRemovedFromCache(recID, index);
        System.out.println(lookupStrings[2] + this);
        super.recordRemovedFromCache(recID, index);
    }

    protected void recordCached(int recID, int recIndex, boolean replace) {
        recIDFieldIndex.recordCached(recID, recIndex);
        super.recordCached(recID, recIndex, replace);
    }

    protected void recordCached(int recID, int recIndex, String[] fieldNames) {
        recIDFieldIndex.recordCached(recID, recIndex);
        super.recordCached(recID, recIndex, fieldNames);
    }

    protected void recordIDChanged(int oldID, int newID) {
        if (oldID == newID) {
            return;
        }
        recIDFieldIndex.recordIDChanged(oldID, newID);
        super.recordIDChanged(oldID, newID);
    }

    /**
     * Clear all caching information
     */
    public void clear() {
        recIDFieldIndex.clear();
        super.clear();
    }

    protected void cellCached(int recIndex, int fieldIndex) {
        getRemoteTable().getDataPattern().cellCached(fieldIndex, recIndex);
    }

    protected void cellPending(int recIndex, int fieldIndex) {
        getRemoteTable().getDataPattern().setCellCacheStatus(fieldIndex, recIndex, (short) 1);
    }

    protected void cellPartiallyCached(int recIndex, int fieldIndex) {
        getRemoteTable().getDataPattern().setCellCacheStatus(fieldIndex, recIndex, (short) 3);
    }

    protected void clearCellCachedStatus(int recIndex, int fieldIndex) {
        getRemoteTable().getDataPattern().setCellCacheStatus(fieldIndex, recIndex, (short) 4);
    }

    public String toString() {
        return recIDFieldIndex.toString();
    }

    public void readExternal(ObjectInput in) throws java.io.IOException, java.lang.ClassNotFoundException {
        StorageStructure map = (StorageStructure) in.readObject();
        if (map.getDataVersionID() == 1) {
            TIntIntHashMap indexMap = (TIntIntHashMap) map.get(lookupStrings[1]);
            recIDFieldIndex = new RecordIDFieldIndex(indexMap);
            super.setState(map);
            return;
        } else {
            recIDFieldIndex = (RecordIDFieldIndex) map.get(lookupStrings[1]);
        }
        super.setState((PrimitiveHashMap) map.get(lookupStrings[0]));
    }   private static final String[] lookupStrings;

    public void writeExternal(ObjectOutput out) throws java.io.IOException {
        PrimitiveHashMap mapState = new PrimitiveHashMap(STORAGE_VERSION);
        mapState.put(lookupStrings[0], super.getState());
        mapState.put(lookupStrings[1], recIDFieldIndex);
        out.writeObject(mapState);
    }

    static {
        String[] strings = new String[4];
        strings[0] = ("").intern();
        strings[1] = ("").intern();
        strings[2] = ("").intern();
        strings[3] = ("").intern();
        lookupStrings = strings;
    }
}
