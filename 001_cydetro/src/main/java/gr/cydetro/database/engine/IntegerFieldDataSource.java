package gr.cydetro.database.engine;

/** Abstract data source for int table data */
abstract class IntegerFieldDataSource extends FieldDataSource
{
	static final long serialVersionUID = 12;

	/** byte size of int data */
	public static final int INT_BYTE_SIZE = 4;

	public abstract int get(int index);

	public abstract boolean add(int value);

	public abstract boolean set(int index, int value);

	public abstract int indexOf(int from, int to, int value);
}
