/*
 * Declares the storage contract for long-valued field data: positional get, set and add, a ranged
 * search, and a copy of the values as a Trove long list.
 */
package gr.cydetro.database.engine;

import gnu.trove.TLongArrayList;

abstract class LongFieldDataSource extends FieldDataSource {

    static final long serialVersionUID = 12L;

    /**
     * The size of a long value in bytes.
     */
    public static final int LONG_BYTE_SIZE = 8; 

    public abstract long get(int index);
    public abstract void add(long value);
    public abstract void set(int index, long value);
    public abstract int indexOf(int fromIndex, int toIndex, long value);
    public abstract TLongArrayList getLongList();
}
