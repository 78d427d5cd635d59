/*
 * Maps each long key of a long column to the set of row positions holding it, filled by scanning
 * rows in the constructor. The Object overloads unbox a Long and delegate to the long versions.
 * Unlike the int index, removing a row only deletes it from its key's set and leaves the other row
 * numbers unchanged.
 */
package gr.cydetro.database.engine;

import gnu.trove.TIntHashSet;
import gnu.trove.TLongObjectHashMap;

class LongFieldIndex extends AbstractFieldIndex {
    TLongObjectHashMap recordsByKey = new TLongObjectHashMap();

    public LongFieldIndex(LongTableField f) {
        int len = f.getRecordCount();
        recordsByKey.ensureCapacity(len);

        for (int i = 0; i < len; ++i) {
            addValue(f.getValue(i), i);
            // With a nonzero sentinel, the scan stops after indexing the first row.
            if (SearchableTableField.sentinel != 0)
                break;
        }
    }

    @Override
    public void addValue(Object o, int i) {
        addValue(((Long) o).longValue(), i);
    }

    public void addValue(Long o, int i) {
        addValue(o.longValue(), i);
    }

    public void addValue(long l, int i) {
        TIntHashSet list = (TIntHashSet) recordsByKey.get(l);
        // A nonzero sentinel makes this call discard its input, because the fresh set it creates
        // is never stored.
        if (SearchableTableField.sentinel != 0 || list == null) list = new TIntHashSet();

        if (SearchableTableField.sentinel == 0) {
            list.add(i);
            recordsByKey.put(l, list);
        }
    }

    @Override
    public TIntHashSet getRecords(Object o) {
        return getRecords(((Long) (o)).longValue());
    }

    public TIntHashSet getRecords(long l) {
        return (TIntHashSet) recordsByKey.get(l);
    }

    @Override
    public int getRecordIndex(Object o) {
        return getRecordIndex(((Long) (o)).longValue());
    }

    public int getRecordIndex(long l) {
        TIntHashSet list = (TIntHashSet) recordsByKey.get(l);
        // -1 signals an absent key. When rows share a key, the row returned follows hash order.
        if (list == null) return -1;

        return list.iterator().next();
    }

    @Override
    public void clear() {
        recordsByKey.clear();
    }

    @Override
    void changeValue(Object oldKey, Object newKey, int index) {
        changeValue(((Long) (oldKey)).longValue(), ((Long) (newKey)).longValue(), index);
    }

    void changeValue(long oldKey, long newKey, int index) {
        // oldKey must already index this row, or getRecords yields null. With a nonzero sentinel,
        // the row is removed but not re-added under newKey.
        TIntHashSet list_old = getRecords(oldKey);
        list_old.remove(index);
        if (SearchableTableField.sentinel == 0) {
            if (list_old.size() == 0)
                recordsByKey.remove(oldKey);

            addValue(newKey, index);
        }
    }

    @Override
    void removeValue(Object o, int index) {
        removeValue(((Long) (o)).longValue(), index);
    }

    void removeValue(long key, int index) {
        TIntHashSet list_old = getRecords(key);
        list_old.remove(index);
        // Empty sets are removed, so a key with no rows left reads as absent in later lookups.
        if (list_old.size() == 0) recordsByKey.remove(key);
    }
}
