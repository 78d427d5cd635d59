/*
 * Indexes a double field by mapping each value to the set of record numbers holding it; the
 * constructor fills it by scanning every record in order. Null values are keyed by
 * DoubleTableField.NULL, so they share one set. changeValue and removeValue keep the index in step
 * and drop a value's set once it is empty.
 */
package gr.cydetro.database.engine;

import gnu.trove.TDoubleObjectHashMap;
import gnu.trove.TDoubleObjectIterator;
import gnu.trove.TIntHashSet;
import gnu.trove.TIntIterator;

/**
 * Index of a double field: maps each value to the records that hold it (the double counterpart of
 * IntFieldIndex).
 */
class e extends AbstractFieldIndex {
    static final long serialVersionUID = 12L;

    TDoubleObjectHashMap recordsByKey = new TDoubleObjectHashMap();

    e(DoubleTableField f) {
        int len = f.getRecordCount();
        for (int i = 0; i < len; ++i) {
            addValue(f.getValue(i), i);
        }
    }

    public void addValue(Object o, int record) {
        addValue(o == null ? DoubleTableField.NULL : ((Number) o).doubleValue(), record);
    }

    public void addValue(double value, int record) {
        TIntHashSet list = (TIntHashSet) recordsByKey.get(value);
        if (list == null) {
            list = new TIntHashSet();
            recordsByKey.put(value, list);
        }
        list.add(record);
    }

    public TIntHashSet getRecords(Object o) {
        return getRecords(o == null ? DoubleTableField.NULL : ((Number) o).doubleValue());
    }

    public TIntHashSet getRecords(double value) {
        return (TIntHashSet) recordsByKey.get(value);
    }

    /**
     * Sets have no order, so with several matches any one of them may come back; -1 means none.
     */
    public int getRecordIndex(Object o) {
        TIntHashSet list = getRecords(o);
        if (list == null || list.size() == 0) {
            return -1;
        }
        return list.iterator().next();
    }

    void clear() {
        recordsByKey.clear();
    }

    /**
     * The record leaves the set of its old value before joining the new one, so rewriting a value
     * to itself still leaves the record present once.
     */
    void changeValue(Object oldValue, Object newValue, int record) {
        TIntHashSet list = getRecords(oldValue);
        if (list != null) {
            list.remove(record);
            if (list.size() == 0) {
                recordsByKey.remove(oldValue == null ? DoubleTableField.NULL : ((Number) oldValue).doubleValue());
            }
        }
        addValue(newValue, record);
    }

    /** Removes the record and lowers every record index above it by one */
    void removeValue(Object value, int record) {
        TIntHashSet list = getRecords(value);
        if (list != null) {
            list.remove(record);
            if (list.size() == 0) {
                recordsByKey.remove(value == null ? DoubleTableField.NULL : ((Number) value).doubleValue());
            }
        }
        // Each set is rebuilt into a new one rather than changed while it is being iterated. For
        // example, after removing record 3, a set {1, 4, 7} becomes {1, 3, 6}. Every entry is
        // visited, so the cost grows with the whole table.
        for (TDoubleObjectIterator it = recordsByKey.iterator(); it.hasNext();) {
            it.advance();
            TIntHashSet records = (TIntHashSet) it.value();
            TIntHashSet moved = new TIntHashSet();
            for (TIntIterator x = records.iterator(); x.hasNext();) {
                int r = x.next();
                moved.add(r > record ? r - 1 : r);
            }
            it.setValue(moved);
        }
    }
}
