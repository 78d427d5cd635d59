/*
 * Tracks a cache status for each table cell, meaning each record and field, by keeping one short
 * array per record ID whose slots are addressed by a dense field index. New fields are registered
 * only in setCellCacheStatus, which appends a not-cached slot to every existing record array and a
 * matching entry to the per-field min/max list, so every array stays as long as the field map. The
 * query methods read these arrays under a read lock and treat an unknown record or field as not
 * cached. Cached record IDs per field can be exported as a bit array or a range array, and the
 * three structures are written and read through Externalizable under keys taken from keyNames.
 */
package gr.cydetro.cruiser.dataManager.dbEngine;

import gnu.trove.TIntIntHashMap;
import gnu.trove.TIntObjectHashMap;
import gnu.trove.TIntObjectIterator;

import gr.cydetro.baseArray.IntBaseArray;
import gr.cydetro.cruiser.dataManager.AbstractRemoteTable;
import gr.cydetro.cruiser.dataManager.BitSetUtils;
import gr.cydetro.cruiser.dataManager.RemoteTableDataPattern;
import gr.cydetro.cruiser.dataManager.dbEngine.datapattern.RangeArrayUtils;
import gr.cydetro.cruiser.dataManager.metadata.RemoteTableMetadata;
import gr.cydetro.utils.storage.PrimitiveHashMap;
import gr.cydetro.utils.storage.StorageStructure;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Collection;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class CompactDBEngineTableDataPattern extends RemoteTableDataPattern implements Externalizable {
    private static final int BIT_FLAG = 1;
    static final long serialVersionUID = 1234L;
    /**
     * Maps a field ID to a dense index from 0 to n-1, handed out in the order fields first appear;
     * the same index selects the slot in every status array and the entry in fieldData.
     */
    TIntIntHashMap fieldIndexes;
    /**
     * Runs parallel to the field index and holds the lowest and highest record ID seen with status
     * 2 for that field, with -1 treated as unset.
     */
    private ArrayList<TableDataPatternFieldData> fieldData;
    /**
     * Queries take the read lock and mutations take the write lock; because the lock is reentrant,
     * getFieldIndex can take the read lock while setCellCacheStatus already holds the write lock.
     */
    protected ReentrantReadWriteLock lock;
    // record ID -> per field status (1 pending, 2 cached, 3 partially cached, 4 not cached)
    MyTIntObjectHashMap cellStatuses;
    /**
     * Stays null when the no-arg constructor is used, which is also the constructor
     * deserialization goes through.
     */
    AbstractRemoteTable remoteTable;
    /**
     * Entries 0 to 2 are the keys used by writeExternal and readExternal, and entries 3 to 5 are
     * the pieces of the message printed by recordIDChanged.
     */
    private static final String[] keyNames;

    static {
        keyNames = new String[]{decode(""), decode(""), decode(""), decode(""), decode(""), decode("")};
    }

    // Reverses the XOR masking of the stored strings
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 4;
                    break;
                case 1:
                    key = 13;
                    break;
                case 2:
                    key = 103;
                    break;
                case 3:
                    key = 28;
                    break;
                default:
                    key = 100;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Declared as an inner class so that compactIfNeeded can reach the enclosing instance's
     * cellStatuses.
     */
    class MyTIntObjectHashMap extends TIntObjectHashMap implements Serializable {
        static final long serialVersionUID = 1234L;

        MyTIntObjectHashMap(int initialCapacity, float loadFactor) { super(initialCapacity, loadFactor); }

        @Override
        protected int capacity() { return super.capacity(); }

        @Override
        public Object put(int key, Object value) { return super.put(key, value); }

        /**
         * Compacts only large, sparse maps: with 60000 entries and a capacity of 131072, 60000 is
         * below 65536, so compact runs; at 50000 entries or fewer nothing happens.
         */
        void compactIfNeeded() {
            if (size() <= 50000) {
                return;
            }
            if (size() < capacity() / 2) {
                CompactDBEngineTableDataPattern.this.cellStatuses.compact();
            }
        }
    }

    /**
     * Externalizable requires a public no-arg constructor; readExternal then replaces the three
     * structures, while lock stays as created here and remoteTable stays null.
     */
    public CompactDBEngineTableDataPattern() {
        this.fieldIndexes = new TIntIntHashMap();
        this.cellStatuses = new MyTIntObjectHashMap(200, 0.8f);
        this.fieldData = new ArrayList<>();
        this.lock = new ReentrantReadWriteLock();
        this.remoteTable = null;
    }

    public CompactDBEngineTableDataPattern(TableCachedRT remoteTable) {
        this.fieldIndexes = new TIntIntHashMap();
        this.cellStatuses = new MyTIntObjectHashMap(200, 0.8f);
        this.fieldData = new ArrayList<>();
        this.lock = new ReentrantReadWriteLock();
        this.remoteTable = null;
        this.remoteTable = remoteTable;
    }

    @Override
    public void cellCached(int fieldID, int recordID) {
        // Delegates so that field registration, locking and the min/max update are shared with
        // every other status write.
        setCellCacheStatus(fieldID, recordID, (short) 2);
    }

    @Override
    public void setCellCacheStatus(int fieldID, int recordID, short status) {
        // The write lock also covers field registration, so no reader can see a field index that
        // is longer than a record's array.
        this.lock.writeLock().lock();
        try {
            int fieldIndex = getFieldIndex(fieldID);
            if (fieldIndex == -1) {
                // The new index equals the current field count, so the third field registered gets
                // index 2.
                int fieldIndex2 = this.fieldIndexes.size();
                this.fieldIndexes.put(fieldID, fieldIndex2);
                // Extending each existing record with status 4 keeps every array the same length
                // as fieldIndexes.
                TIntObjectIterator iterator = this.cellStatuses.iterator();
                while (iterator.hasNext()) {
                    iterator.advance();
                    short[] statusArr = (short[]) iterator.value();
                    this.cellStatuses.put(iterator.key(), appendStatus(statusArr, (short) 4));
                }
                this.fieldData.add(new TableDataPatternFieldData());
                fieldIndex = fieldIndex2;
            }
            short[] rec = (short[]) this.cellStatuses.get(recordID);
            if (rec == null) {
                // A new record gets one slot per registered field, including a field registered
                // just above, with every slot starting as not cached.
                rec = new short[this.fieldIndexes.size()];
                for (int j = 0; j < rec.length; j++) {
                    rec[j] = 4;
                }
                this.cellStatuses.put(recordID, rec);
                // The compaction check runs only after a new key is inserted.
                this.cellStatuses.compactIfNeeded();
            }
            rec[fieldIndex] = status;
            // Only status 2 widens the range: with min at -1, caching record 7 sets min and max to
            // 7, and a later record 3 lowers min to 3; other statuses never narrow it.
            if (status == 2) {
                TableDataPatternFieldData fData = this.fieldData.get(fieldIndex);
                if (recordID < fData.minRecIDValue || fData.minRecIDValue == -1) {
                    fData.minRecIDValue = recordID;
                }
                if (recordID > fData.maxRecIDValue || fData.maxRecIDValue == -1) {
                    fData.maxRecIDValue = recordID;
                }
            }
        } finally {
            this.lock.writeLock().unlock();
        }
    }

    @Override
    public int getCellCacheStatus(int fieldID, int recordID) {
        this.lock.readLock().lock();
        try {
            short[] rec = (short[]) this.cellStatuses.get(recordID);
            // An unknown record reports 4, which is the same answer as for an unknown field.
            if (rec == null) {
                return 4;
            }
            int fieldIndex = getFieldIndex(fieldID);
            if (fieldIndex != -1) {
                return rec[fieldIndex];
            }
            return 4;
        } finally {
            this.lock.readLock().unlock();
        }
    }

    @Override
    public boolean isCellCached(int fieldID, int recordID) {
        this.lock.readLock().lock();
        try {
            short[] rec = (short[]) this.cellStatuses.get(recordID);
            if (rec == null) {
                return false;
            }
            int fieldIndex = getFieldIndex(fieldID);
            if (fieldIndex != -1) {
                // Only status 2 counts, so pending and partially cached cells return false here.
                return rec[fieldIndex] == 2;
            }
            return false;
        } finally {
            this.lock.readLock().unlock();
        }
    }

    @Override
    public boolean isCellPending(int fieldID, int recordID) {
        this.lock.readLock().lock();
        try {
            short[] rec = (short[]) this.cellStatuses.get(recordID);
            if (rec == null) {
                return false;
            }
            int fieldIndex = getFieldIndex(fieldID);
            if (fieldIndex != -1) {
                return rec[fieldIndex] == 1;
            }
            return false;
        } finally {
            this.lock.readLock().unlock();
        }
    }

    @Override
    public boolean isCellPartiallyCached(int fieldID, int recordID) {
        this.lock.readLock().lock();
        try {
            short[] rec = (short[]) this.cellStatuses.get(recordID);
            if (rec == null) {
                return false;
            }
            int fieldIndex = getFieldIndex(fieldID);
            if (fieldIndex != -1) {
                return rec[fieldIndex] == 3;
            }
            return false;
        } finally {
            this.lock.readLock().unlock();
        }
    }

    @Override
    public boolean isCellNotCached(int fieldID, int recordID) {
        this.lock.readLock().lock();
        try {
            short[] rec = (short[]) this.cellStatuses.get(recordID);
            if (rec == null) {
                // Absence counts as not cached here, whereas the other predicates return false for
                // an unknown record or field.
                return true;
            }
            int fieldIndex = getFieldIndex(fieldID);
            if (fieldIndex != -1) {
                return rec[fieldIndex] == 4;
            }
            return true;
        } finally {
            this.lock.readLock().unlock();
        }
    }

    @Override
    public void recordIDChanged(int oldRecordID, int newRecordID) {
        this.lock.writeLock().lock();
        try {
            // Moves the same array to the new ID, and put replaces any entry already stored under
            // newRecordID.
            short[] statuses = (short[]) this.cellStatuses.remove(oldRecordID);
            if (statuses != null) {
                this.cellStatuses.put(newRecordID, statuses);
            } else {
                // When nothing is stored under the old ID, a message is printed and no entry is
                // created.
                System.out.println(keyNames[4] + oldRecordID + keyNames[3] + newRecordID + keyNames[5]);
            }
        } finally {
            this.lock.writeLock().unlock();
        }
    }

    @Override
    protected void recordRemovedFromCache(int recordID) {
        this.lock.writeLock().lock();
        try {
            // Drops every field's status for the record, but the per-field min/max values are not
            // adjusted.
            this.cellStatuses.remove(recordID);
        } finally {
            this.lock.writeLock().unlock();
        }
    }

    @Override
    public boolean isFieldCached(int fieldID) {
        // Returns true once the field has been registered, even if no record currently has status
        // 2 for it.
        int fieldIndex = getFieldIndex(fieldID);
        return fieldIndex != -1;
    }

    @Override
    public int[] getCachedFieldIDs() {
        this.lock.readLock().lock();
        try {
            // Returns the field IDs in hash order, not in field-index order.
            return this.fieldIndexes.keys();
        } finally {
            this.lock.readLock().unlock();
        }
    }

    @Override
    public AbstractRemoteTable getRemoteTable() {
        return this.remoteTable;
    }

    public byte[] toBitArray(int fieldID) {
        this.lock.readLock().lock();
        try {
            int[] recordIDs = collectCachedRecordIDs(fieldID);
            if (recordIDs.length != 0) {
                Arrays.sort(recordIDs);
                int _minRecIDValue = recordIDs[0];
                int _maxRecIDValue = recordIDs[recordIDs.length - 1];
                // Bit i stands for record min+i: for IDs 12, 10 and 15, min is 10 and bits 0, 2
                // and 5 are set.
                BitSet recordIDBitSet = new BitSet(_maxRecIDValue - _minRecIDValue);
                for (int j = 0; j < recordIDs.length; j++) {
                    recordIDBitSet.set(recordIDs[j] - _minRecIDValue);
                }
                TableDataPatternFieldData fData = this.fieldData.get(this.fieldIndexes.get(fieldID));
                // Replaces the stored bounds with the exact bounds of the records cached now; an
                // empty result leaves them as they were.
                fData.maxRecIDValue = _maxRecIDValue;
                fData.minRecIDValue = _minRecIDValue;
                return BitSetUtils.toByteArray(recordIDBitSet);
            }
            return new byte[0];
        } finally {
            this.lock.readLock().unlock();
        }
    }

    public int[] toRangeArray(int fieldID) {
        // The IDs are passed in hash iteration order and are not sorted.
        return RangeArrayUtils.toRangeArray(collectCachedRecordIDs(fieldID));
    }

    private int[] collectCachedRecordIDs(int fieldID) {
        this.lock.readLock().lock();
        try {
            int fieldIndex = getFieldIndex(fieldID);
            if (fieldIndex != -1) {
                // Sizes the list at half the record count and at least 10, so 30 records give a
                // size of 15.
                int size = this.cellStatuses.size() / 2;
                if (size < 10) {
                    size = 10;
                }
                IntBaseArray cuIDList = new IntBaseArray(size, size / 2);
                TIntObjectIterator iterator = this.cellStatuses.iterator();
                while (iterator.hasNext()) {
                    iterator.advance();
                    // Collects only records whose slot for this field holds status 2.
                    if (((short[]) iterator.value())[fieldIndex] == 2) {
                        cuIDList.add(iterator.key());
                    }
                }
                return cuIDList.toArray();
            }
            return new int[0];
        } finally {
            this.lock.readLock().unlock();
        }
    }

    private int getFieldIndex(int fieldID) {
        this.lock.readLock().lock();
        try {
            int fieldIndex = this.fieldIndexes.get(fieldID);
            // the map returns 0 for missing keys as well
            if (fieldIndex == 0 && !this.fieldIndexes.containsKey(fieldID)) {
                fieldIndex = -1;
            }
            return fieldIndex;
        } finally {
            this.lock.readLock().unlock();
        }
    }

    public int getMinRecIDValue(int fieldID) {
        int fieldIndex = getFieldIndex(fieldID);
        if (fieldIndex != -1) {
            // Also returns -1 for an unregistered field, the same value that setCellCacheStatus
            // treats as unset.
            return this.fieldData.get(fieldIndex).minRecIDValue;
        }
        return -1;
    }

    public int getMaxRecIDValue(int fieldID) {
        int fieldIndex = getFieldIndex(fieldID);
        if (fieldIndex != -1) {
            return this.fieldData.get(fieldIndex).maxRecIDValue;
        }
        return -1;
    }

    private short[] appendStatus(short[] statuses, short newStatus) {
        // Builds a new array one slot longer and leaves the input untouched, so the caller must
        // store the result.
        short[] newStatuses = new short[statuses.length + 1];
        System.arraycopy(statuses, 0, newStatuses, 0, statuses.length);
        newStatuses[statuses.length] = newStatus;
        return newStatuses;
    }

    public void writeExternal(ObjectOutput out) throws IOException {
        // The three structures are stored under keyNames entries 0 to 2, and readExternal must
        // read them back under the same keys.
        PrimitiveHashMap primitiveHashMap = new PrimitiveHashMap(1);
        primitiveHashMap.put(keyNames[1], this.fieldIndexes);
        primitiveHashMap.put(keyNames[0], this.cellStatuses);
        primitiveHashMap.put(keyNames[2], this.fieldData);
        out.writeObject(primitiveHashMap);
    }

    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        try {
            // Any failure is printed and swallowed; fields assigned before the failure keep their
            // new values, and the rest keep the constructor's empty structures.
            StorageStructure storageStructure = (StorageStructure) in.readObject();
            this.fieldIndexes = (TIntIntHashMap) storageStructure.get(keyNames[1]);
            this.cellStatuses = (MyTIntObjectHashMap) storageStructure.get(keyNames[0]);
            this.fieldData = (ArrayList) storageStructure.get(keyNames[2]);
        } catch (Throwable th) {
            th.printStackTrace();
        }
    }

    public CompactDBEngineTableDataPattern(TableCachedRT remoteTable, DBEngineTableDataPattern dataPattern) {
        this(remoteTable);
        // Copies each field's per-record statuses from the other pattern into this one.
        for (DBEngineFieldRecordDataPattern fieldRecordDataPattern : (Collection<DBEngineFieldRecordDataPattern>) dataPattern.fieldRecordDataPatterns.values()) {
            // Needs remoteTable and its metadata to turn the field name into a field ID.
            int fieldID = ((RemoteTableMetadata) getRemoteTable().getMetadata()).getFieldMetadata(fieldRecordDataPattern.getFieldName()).fieldID;
            int[] recordIDs = fieldRecordDataPattern.getRecordIDs();
            for (int i = 0; i < recordIDs.length; i++) {
                // Each copy goes through setCellCacheStatus, so fields are registered and min/max
                // values are updated exactly as for live updates.
                setCellCacheStatus(fieldID, recordIDs[i], (short) fieldRecordDataPattern.getCachedStatus(recordIDs[i]));
            }
        }
    }
}
