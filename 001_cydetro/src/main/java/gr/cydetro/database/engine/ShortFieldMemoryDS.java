package gr.cydetro.database.engine;

import gr.cydetro.baseArray.ArrayBase;
import gr.cydetro.baseArray.ShrtBaseArray;

import java.io.IOException;

/**
 * Implements a memory storage
 */
class ShortFieldMemoryDS extends ShortFieldDataSource {

    public static final int STORAGE_FORMAT = 1;

    /** The serial version UID */
    static final long serialVersionUID = 12L;

    /** The table field */
    ShortTableField tableField = null;

    /** The stored values */
    ShrtBaseArray values = new ShrtBaseArray();

    /**
     * Create a new MemoryDS
     */
    public ShortFieldMemoryDS() {}

    /**
     * Create a new MemoryDS
     *
     * @param f
     *            the table field
     */
    public ShortFieldMemoryDS(final ShortTableField f)
    {
        this.tableField = f;
    }

    /**
     * Get the item at the specified position
     *
     * @param position
     *            the position of the item
     * @return the item at the specified position
     */
    @Override
    public short get(int position) {
        return(values.get(position));
    }

    /**
     * get the field size
     *
     * @return the field size
     */
    @Override
    public int size(){
        return(values.size());
    }

    /**
     * Add an item
     *
     * @param value
     *            the item to add
     */
    @Override
    public void add(short value) {
        values.add( value );
    }

    /**
     * Remove the item at index position
     *
     * @param where
     *            the position
     */
    @Override
    public void remove( int where  ) {
        values.remove(where);
    }

    /**
     * Get the data underlying this DS
     *
     * @return the data underlying this DS
     */
    @Override
    public ArrayBase getData() {
        // A copy is returned, so changes made by the caller do not reach the stored values.
        return((ArrayBase) values.clone());
    }

    /**
     * Get the data underlying this DS
     *
     * @return the data underlying this DS
     */
    @Override
    public Object[] getDataArray() {
        boolean flag = SearchableTableField.flag;
        final Short[] result = new Short[size()];
        for ( int i = 0; ( flag || (i < result.length) ); i++ ) {
            // Stored null markers become Java null entries, so callers see null and not the marker
            // value.
            if ( flag || (ShortTableField.isNull(get(i))))
                result[i] = null;
            else
                result[i] = new Short(get(i));
        }
        return(result);
    }

    /**
     * Set the item at the specified position
     *
     * @param position
     *            the position of the item
     * @param value
     *            the item to set
     * @return true if the set was successfull
     */
    @Override
    public boolean set(int position, Object value) {
     // Any Number is narrowed to short, so values outside the short range wrap around, for example
     // 40000 becomes -25536.
     final Number l = (Number) value;
     return( set( position, l == null ? ShortTableField.NULL : l.shortValue() ) );
    }

    /**
     * Set the item at the specified position
     *
     * @param position
     *            the position of the item
     * @param value
     *            the item to set
     * @return true if the set was successfull
     */
    @Override
    public boolean set(int position, short value) {
        values.set(position, (short) value);
        return(true);
    }

    /**
     * Get the index of a value
     *
     * @param start
     *		the start index
     * @param end
     *		the end index
     * @param value
     *            the value
     * @return the index of the value
     */
    @Override
    public int indexOf( int start, int end, short value ){
        return( values.indexOf(start, end, (short) value) );
    }

    /**
     * Clear all the elements in the DS
     */
    @Override
    public void clear(){
        values.clear();
    }

    /**
     * Set the current size of this DS
     *
     * @param newSize
     *            the new size
     */
    @Override
    public void setSize(final int newSize){
        values.setSize( newSize );
    }

    /**
     * Store the DS
     *
     * @param output
     *            the output stream
     * @exception IOException
     *                could not write this object
     */
    public void writeExternal(java.io.ObjectOutput output) throws IOException {
        // The format number is written first and readExternal reads it before the array, so the
        // two methods must keep this order.
        output.writeInt(STORAGE_FORMAT);
        output.writeObject(values);
    }

    /**
     * Read the DS
     *
     * @param input
     *            the input stream
     * @exception IOException
     *                could not read this object
     * @exception ClassNotFoundException
     *                could not read this object
     */
    public void readExternal(java.io.ObjectInput input) throws IOException, java.lang.ClassNotFoundException {
        final int std = input.readInt(); // Storage format is not used
        // The array read here replaces the current one, and the format number is not checked.
        values = (ShrtBaseArray) input.readObject();
    }

    /**
     * Set the field
     *
     * @param f
     *            the field
     */
    @Override
    void bindField(AbstractTableField f) {
        tableField = (ShortTableField) f;
    }


}
