/*
 * Keeps the cache status of a whole locally cached table as one record-level pattern plus one
 * field-level pattern per field name, keyed by name in a HashMap. The constructor builds both from
 * the table's metadata and the rows already in the cache. Lookups by field index go through the
 * metadata to a name first. Externalization writes and reads only these two members, then points
 * each child's back-reference at the restored instance.
 */
package gr.cydetro.cruiser.dataManager.dbEngine;

import gr.cydetro.cruiser.dataManager.AbstractRemoteTable;
import gr.cydetro.cruiser.dataManager.FieldRecordDataPattern;
import gr.cydetro.cruiser.dataManager.TableDataPattern;
import gr.cydetro.cruiser.dataManager.TableRecordDataPattern;
import gr.cydetro.cruiser.dataManager.metadata.RemoteFieldMetadata;
import gr.cydetro.cruiser.dataManager.metadata.RemoteTableMetadata;
import gr.cydetro.utils.storage.PrimitiveHashMap;
import gr.cydetro.utils.storage.StorageStructure;

import java.io.Externalizable;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashMap;

/**
 * Transparent local cache management of an entire table
 */
public class DBEngineTableDataPattern extends TableDataPattern
        implements Externalizable {

    static final long serialVersionUID = 1234l;
    private static final int DEFAULT_FLAG = 1;
    //-----------------------------------
    /**
     * Associated table cache
     */
    TableCachedRT remoteTable = null;
    /**
     * Cache manager for records
     */
    protected DBEngineTableRecordDataPattern tableRecordDataPattern = null;
    /**
     * Cache managers for fields
     */
    protected HashMap fieldRecordDataPatterns = null;

    /**
     * Constructor required for deserialization
     */
    public DBEngineTableDataPattern() {
    }

    /**
     * Constructor
     *
     * @param remoteTable the table to be managed
     */
    public DBEngineTableDataPattern(TableCachedRT remoteTable) {
        super();

        // remoteTable must be assigned before the child patterns are built, because their
        // constructors read the cache base table through this instance's remoteTable.
        this.remoteTable = remoteTable;
        tableRecordDataPattern = new DBEngineTableRecordDataPattern(this);
        fieldRecordDataPatterns = new HashMap();

        // One field pattern is built per metadata field name; a repeated name would keep only the
        // last pattern built.
        String[] fieldNames = ((RemoteTableMetadata) remoteTable.getMetadata()).getFieldNames();
        for (int i = 0; i < fieldNames.length; i++) {
            fieldRecordDataPatterns.put(fieldNames[i], new DBEngineFieldRecordDataPattern(fieldNames[i], this));
        }
    }

    @Override
    public TableRecordDataPattern getRecordDataPattern() {
        return tableRecordDataPattern;
    }

    @Override
    public FieldRecordDataPattern getFieldDataPattern(String fieldName) {
        // Returns null when no pattern is stored under the name.
        return (FieldRecordDataPattern) fieldRecordDataPatterns.get(fieldName);
    }

    @Override
    public FieldRecordDataPattern getFieldDataPattern(int fieldIndex) {
        // Translates the index to a name through the metadata, so the index follows metadata field
        // order, not map order.
        String fieldName = ((RemoteFieldMetadata) remoteTable.getMetadata().getFieldMetadata(fieldIndex)).name;
        return (FieldRecordDataPattern) fieldRecordDataPatterns.get(fieldName);
    }

    @Override
    public FieldRecordDataPattern[] getFieldDataPatterns() {
        // The result follows HashMap iteration order, not field order. Every stored value must be
        // a DBEngineFieldRecordDataPattern, because the array is of that type.
        FieldRecordDataPattern[] items = new DBEngineFieldRecordDataPattern[fieldRecordDataPatterns.size()];
        fieldRecordDataPatterns.values().toArray(items);
        return items;
    }

    protected void fieldCached(String fieldName, FieldRecordDataPattern fieldCacheManager) {
        // Replaces any pattern already stored under the same name.
        fieldRecordDataPatterns.put(fieldName, fieldCacheManager);
    }

    
    @Override
    public AbstractRemoteTable getRemoteTable() {
        return remoteTable;
    }

    public void readExternal(ObjectInput in) throws java.io.IOException, java.lang.ClassNotFoundException {
        StorageStructure structure = (StorageStructure) in.readObject();
        tableRecordDataPattern = (DBEngineTableRecordDataPattern) structure.get(lookupStrings[1]);
        // Children are relinked right after reading, so getTableDataPattern on each child returns
        // this restored instance.
        tableRecordDataPattern.tableDataPattern = this;
        fieldRecordDataPatterns = (HashMap) structure.get(lookupStrings[0]);
        for (Object x : fieldRecordDataPatterns.values()) {
            ((DBEngineFieldRecordDataPattern) x).tableDataPattern = this;
        }
    }   private static final String[] lookupStrings;

    public void writeExternal(ObjectOutput out) throws java.io.IOException {
        // The record pattern and the field map are stored under the two lookupStrings keys, the
        // same keys readExternal reads them back from.
        PrimitiveHashMap mapState = new PrimitiveHashMap(1);
        mapState.put(lookupStrings[1], tableRecordDataPattern);
        mapState.put(lookupStrings[0], fieldRecordDataPatterns);
        out.writeObject(mapState);
    }

    public String toString() {
        StringBuilder sbuilder = new StringBuilder(tableRecordDataPattern.toString());
        sbuilder.append(fieldRecordDataPatterns.toString());
        return sbuilder.toString();
    }

    static {
        String[] strings=new String[2];
        strings[0]=("").intern();
              
        strings[1]=("").intern();
              
    lookupStrings=strings;
    }     
}
