/*
 * Maps each int key of an integer or short column to the set of row positions that hold it, filled
 * by one scan over every row in the constructor. Lookups return the whole set or one member of it.
 * changeValue moves a row between key sets, and removal also renumbers every row above the removed
 * one, so positions stay aligned with the column after a deletion. The Object overloads unbox an
 * Integer and pass it to the int versions, which do the work on recordsByKey.
 */
package gr.cydetro.database.engine;

import gnu.trove.TIntHashSet;
import gnu.trove.TIntIterator;
import gnu.trove.TIntObjectHashMap;
import gnu.trove.TIntObjectIterator;

import gr.cydetro.baseArray.IntBaseArray;

class IntFieldIndex extends AbstractFieldIndex {
    /**
     * Each value is a TIntHashSet of row indexes for that key; the map is untyped, so every read
     * casts.
     */
    TIntObjectHashMap recordsByKey = new TIntObjectHashMap();
    private static String[] strings;

    public IntFieldIndex(IntegerTableField f) {
        int len = f.getRecordCount();
        // Sized for the worst case of one distinct key per row, which avoids rehashing during the
        // scan.
        recordsByKey.ensureCapacity(len);

        for (int i = 0; i < len; ++i) {
            addValue(f.getValue(i), i);
        }
    }

    /**
     * Same scan as the integer constructor, applied to a short column.
     */
    public IntFieldIndex(ShortTableField f) {
        int len = f.getRecordCount();
        recordsByKey.ensureCapacity(len);

        for (int i = 0; i < len; ++i) {
            addValue(f.getValue(i), i);
        }
    }

    @Override
    public void addValue(Object o, int i) {
        addValue(((Integer) o).intValue(), i);
    }

    public void addValue(Integer o, int i) {
        addValue(o.intValue(), i);
    }

    /**
     * Gets or creates the key's set and adds the row. Calling put again for an existing set stores
     * the same instance, and adding a row that is already present leaves the set unchanged.
     */
    public void addValue(int i, int i2) {

        TIntHashSet list = (TIntHashSet) recordsByKey.get(i);
        if (list == null) list = new TIntHashSet();

        list.add(i2);
        recordsByKey.put(i, list);
    }

    @Override
    public TIntHashSet getRecords(Object o) {
        return getRecords(((Integer) (o)).intValue());
    }

    public TIntHashSet getRecords(int i) {
        return (TIntHashSet) recordsByKey.get(i);
    }

    @Override
    public int getRecordIndex(Object o) {
        return getRecordIndex(((Integer) (o)).intValue());
    }

    /**
     * Returns -1 for an absent key. When several rows share the key, the row returned is whichever
     * the set's iterator yields first, which follows hash order rather than row order.
     */
    public int getRecordIndex(int i) {
        TIntHashSet list = (TIntHashSet) recordsByKey.get(i);
        if (list == null) return -1;

        return list.iterator().next();
    }

    @Override
    public void clear() {
        recordsByKey.clear();
    }

    @Override
    void changeValue(Object oldKey, Object newKey, int index) {
        changeValue(((Integer) (oldKey)).intValue(), ((Integer) (newKey)).intValue(), index);
    }

    /**
     * oldKey must currently index this row, otherwise getRecords returns null and the remove call
     * throws. An emptied set is dropped, so the old key then reads as absent.
     */
    void changeValue(int oldKey, int newKey, int index) {
        TIntHashSet list_old = getRecords(oldKey);
        list_old.remove(index);
        if (list_old.size() == 0)
            recordsByKey.remove(oldKey);

        addValue(newKey, index);
    }

    @Override
    void removeValue(Object key, int index) {
        removeRecordAndShift(((Integer) (key)).intValue(), index);
    }

    // removes the record and lowers every record index above it by one
    void removeRecordAndShift(int key, int index) {
        TIntHashSet list_old = getRecords(key);
        list_old.remove(index);
        // The key is dropped once its last row is gone, but only when sentinel is zero.
        if (SearchableTableField.sentinel == 0 && list_old.size() == 0)
            recordsByKey.remove(key);

        // Every remaining set is rewritten so that row numbers above index move down by one; for
        // example, after removing row 3 the set {1,4,7} becomes {1,3,6}.
        TIntObjectIterator it = recordsByKey.iterator();
        while (it.hasNext()) {
            it.advance();
            TIntHashSet list = (TIntHashSet) it.value();

            // Changes are collected first because a set cannot be modified while its iterator
            // runs. All old values are removed before any new ones are added: with {4,5} and index
            // 3, handling 5 first and then 4 in a single pass would remove the freshly added 4.
            IntBaseArray toMove = new IntBaseArray();
            for (TIntIterator x = list.iterator(); x.hasNext(); ) {
                int bas = x.next();
                if (bas > index)
                    toMove.add(bas - 1);
            }
            for (int i = 0; i < toMove.size(); ++i)
                list.remove(toMove.get(i) + 1);
            for (int i = 0; i < toMove.size(); ++i)
                list.add(toMove.get(i));
        }
    }

    @Override
    public String toString() {
        // strings[0] opens the text. Each key, in map order, is followed by strings[1] and then by
        // its rows, each row ending in a comma, with one key per line.
        StringBuffer sb = new StringBuffer(strings[0]);
        for (int k : recordsByKey.keys()) {
            sb.append(k).append(strings[1]);
            for (TIntIterator it = ((TIntHashSet) recordsByKey.get(k)).iterator(); it.hasNext(); )
                sb.append(it.next()).append(',');

            sb.append('\n');
        } 
        return sb.toString();
    } 

    static {
        // Runs once at class load, filling strings before toString can read it; both entries pass
        // through the same per-character transform.
        String[] s = new String[2];
        char[] arr = "".toCharArray();

        int pos = 0;
        int len = arr.length;
        byte key;

        // each char is XORed with a key cycling through 105, 60, 106, 91, 123
        if (len > 0) do {
            char c = arr[pos];
            switch (pos % 5) {
                case 0:
                    key = 105;
                    break;
                case 1:
                    key = 60;
                    break;
                case 2:
                    key = 106;
                    break;
                case 3:
                    key = 91;
                    break;
                default:
                    key = 123;
            }

            arr[pos] = (char) (c ^ key);

            ++pos;
        } while (len > pos);

        // intern makes equal strings share one pooled instance.
        s[0] = (new String(arr)).intern();
        arr = "".toCharArray();

        pos = 0;
        len = arr.length;

        if (len > 0) do {
            char c = arr[pos];
            switch (pos % 5) {
                case 0:
                    key = 105;
                    break;
                case 1:
                    key = 60;
                    break;
                case 2:
                    key = 106;
                    break;
                case 3:
                    key = 91;
                    break;
                default:
                    key = 123;
            }

            arr[pos] = (char) (c ^ key);

            ++pos;
        } while (len > pos);

        s[1] = (new String(arr)).intern();
        strings = s;
    }
}
