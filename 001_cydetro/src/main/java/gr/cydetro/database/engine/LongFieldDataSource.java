package gr.cydetro.database.engine;

import gnu.trove.TLongArrayList;

/**
*    <p>Long field data source</p>
*/
abstract class LongFieldDataSource extends FieldDataSource {

    /** do not alter!! */
    static final long serialVersionUID = 12L;


    /** Number of bytes in a long */
    static public final int LONG_BYTE_SIZE = Long.SIZE/Byte.SIZE;


    /**
    *    Returns element at the specified position in this list.
    *
    *    @param index        int index of element to return
    *
    *    @return the element at the specified position in this list
    *
    *    @throws ArrayIndexOutOfBoundsException if the index is out of bounds
    */
    public abstract long get(int index);


    /**
    *    Appends the specified element to the end of this list.
    *
    *    @param value        long element to be appended to this list
    *
    *    @return boolean true
    */
    public abstract boolean add(long value) ;

    /**
    *    inserts the specified element at the specified position in the list.
    *    shifts the element currently at that position and any
    *    subsequent elements to the right (adds one to their indices).
    *
    *    @param index        int index at which the specified element is to be inserted
    *    @param value        long element to be inserted
    *
    *    @return boolean true
    *
    *    throws ArrayIndexOutOfBoundsException if the specified index is out of bounds (index < 0 || index > size)
    */
    public abstract boolean add(int index, long value);


    /**
    *    Replaces the element at the specified position in this list with the specified element.
    *
    *    @param index        int index of element to replace
    *    @param value        long element to be stored at the specified position
    *
    *    @return true
    *
    *    @throws ArrayIndexOutOfBoundsException if the specified index is out of bounds (index < 0 || index >= size())
    */
    public abstract boolean set(int index, long value);


    /**
    *    Searches for the first occurence of the given argument, beginning the search at index.
    *
    *    @param index        int the position to start searching from
    *    @param size         int the number of elements to search
    *    @param value        long element to search for
    *
    *    @return int the index of the first occurrence of the argument at position index or later
    */
    public abstract int indexOf(int index, int size, long value);


    /**
    *    Return the long array list stored
    *
    *
    *    @return TLongArrayList the long array list stored
    *
    */
    public abstract TLongArrayList getLongList();


}
