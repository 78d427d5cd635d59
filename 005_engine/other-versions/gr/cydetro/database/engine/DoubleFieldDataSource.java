package gr.cydetro.database.engine;

/**
 * {@inheritDoc}This is the mechanism thru which all the data of a {@link DoubleTableField} is stored within a  {@link Table} object.
 * <br>Its used internaly by the {@link Table} to set or retrieve the data of a field, and is not intended to be used by the end user.
 * @see DoubleFieldMemoryDS
 */
abstract class DoubleFieldDataSource extends FieldDataSource
{
	/**
	 * Serial version id
	 */
	static final long serialVersionUID = 12;
	/**
	 * The size (in bytes) of a double
	 */
	public final static int DOUBLE_BYTE_SIZE = 8;
	/**
	 * Get the data element at the specified index
	 * @param index the data index of the cell's data
	 * @return double value
	 */
	public abstract double get(int index);

	/**
	 * Add data element at the end of the data
	 * @param value the double value to add
	 */
	public abstract void add(double value);

	/**
	 * Sets the data element at the specified data index
	 * @param index the data index of the element to set
	 * @param value the data value to set
	 */
	public abstract void set(int index, double value);

	/**
	 * Searches from a start to end range the first occurrence of the specified value and returns its index. 
	 * @param from start index of the search range
	 * @param to end index of the search range
	 * @param value the value to search for
	 * @return the index of the specified value
	 */
	public abstract int indexOf(int from, int to, double value);
}
