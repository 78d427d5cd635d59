package gr.cydetro.database.engine;

/**
 * DataSource is the base class for
 * all Memory and Disk data sources
 */
abstract class ShortFieldDataSource extends FieldDataSource {

    /** The serial version UID */
    static final long serialVersionUID = 12L;

    /** The byte size of a short value */
    public static final int SHORT_BYTE_SIZE = 2;

    /**
     * Get the item at the specified position
     *
     * @param position
     *            the position of the item
     * @return the item at the specified position
     */
    public abstract short get(int position);

    /**
     * Add an item
     *
     * @param value
     *            the item to add
     */
    public abstract void add(short value);

    /**
     * Set the item at the specified position
     *
     * @param position
     *            the position of the item
     * @param value
     *            the item to set
     * @return true if the set was successfull
     */
    public abstract boolean set(int position, short value);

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
    public abstract int indexOf( int start, int end, short value );


}
