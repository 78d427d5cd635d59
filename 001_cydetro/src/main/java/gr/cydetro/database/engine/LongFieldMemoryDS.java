package gr.cydetro.database.engine;

import gnu.trove.TLongArrayList;

import gr.cydetro.baseArray.ArrayBase;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
*    <p>Long field memory data source</p>
*/
class LongFieldMemoryDS extends LongFieldDataSource {

    /** Storage format version written to streams */
    public static final int STORAGE_FORMAT = 1;

    /** do not alter!! */
    static final long serialVersionUID = 12L;

    LongTableField tableField = null;
    TLongArrayList values = new TLongArrayList();
    RecordListAccessor helper = new RecordListAccessor();



    public LongFieldMemoryDS() {

    }

    public LongFieldMemoryDS(LongTableField fld) {
        tableField = fld;
    }

    void bindField(AbstractTableField fld) {
        tableField = (LongTableField)fld;
    }


    /**
    *    Returns element at the specified position in this list.
    *
    *    @param index        int index of element to return
    *
    *    @return the element at the specified position in this list
    *
    *    @throws ArrayIndexOutOfBoundsException if the index is out of bounds
    */
    public long get(int index) {
        return helper.get(values, index);
    }


    /**
    *    Returns the number of elements in this list.
    *
    *    @return int the number of elements in this list
    */
    public int size() {
        return helper.size(values);
    }

    /**
    *    Appends the specified element to the end of this list.
    *
    *    @param value        long element to be appended to this list
    *
    *    @return boolean true
    */
    public boolean add(long value) {
        helper.add(values, value);
        return true;
    }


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
    public boolean add(int index, long value) {
        helper.add(values, index, value);
        return true;
    }


    /**
    *    Removes the element at the specified position in this list.
    *    shifts any subsequent elements to the left (subtracts one from their indices).
    *
    *    @param index        int the index of the element to remove
    *
    *    @throws ArrayIndexOutOfBoundsException if the index is out of bounds (index < 0 || index >= size())
    */
    public void remove(int index) {
        helper.remove(values, index);
    }

    /**
    *    Return the array list of all values stored
    *
    *
    *    @return ArrayBase the ArrayBase of all values stored
    *
    */
    public ArrayBase getData() {
        return helper.getData(values);
    }

    /**
    *    Return the long array list stored
    *
    *
    *    @return TLongArrayList the long array list stored
    *
    */
    public TLongArrayList getLongList() {
        return helper.getLongList(values);
    }


    /**
    *    Return an array of objects with all values stored
    *
    *    @return Object[]    array of objects with values stored
    */

    public Object[] getDataArray() {
        return helper.getDataArray(values);

    }


    /**
    *    Replaces the element at the specified position in this list with the specified element.
    *
    *    @param index        int index of element to replace
    *    @param value        Object element to be stored at the specified position
    *
    *    @return true
    *
    *    @throws ArrayIndexOutOfBoundsException if the specified index is out of bounds (index < 0 || index >= size())
    */
    public boolean set(int index, Object value) {
        helper.set(values, index, value);
        return true;
    }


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
    public boolean set(int index, long value) {
        helper.set(values, index, value);
        return true;
    }


    /**
    *    Searches for the first occurence of the given argument, beginning the search at index.
    *
    *    @param index        int the position to start searching from
    *    @param size         int the number of elements to search
    *    @param value        long element to search for
    *
    *    @return int the index of the first occurrence of the argument at position index or later
    */
    public int indexOf(int index, int size, long value) {
        return helper.indexOf(values, index, size, value);
    }

    /**
    *    Clears all data
    */
    public void clear() {
        helper.clear(values);
    }

    /**
    *    Discard all data from size
    */
    public void setSize(int size) {
        helper.setSize(values, size);
    }



    /**
    *	Writes this object to the given outputstream.
    *
    *	@param  out the stream to write the object's data
    *
    *	@serialData Writes 1 Integer -> The storage format
    *				Then writes the list of values
    */
    public void writeExternal(ObjectOutput out) throws IOException {

        out.writeInt(STORAGE_FORMAT);
        out.writeObject(values);
    }


    /**
    *	Reads into this object from the given inputstream.
    *
    *	@param  in  the stream to read the object's data from
    */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        in.readInt(); // storage format, not checked
        values = (TLongArrayList)in.readObject();

    }


}
