package gr.cydetro.database.engine;

/** Abstract data source for nullable boolean table data */
abstract class BooleanFieldDataSource extends FieldDataSource
{
	static final long serialVersionUID = 12;

	/**
	 * null stands for an empty cell in get, add and set.
	 */
	public abstract Boolean get(int index);

	public abstract void add(Boolean value);

	public abstract boolean set(int index, Boolean value);

	public abstract int indexOf(int from, int to, Boolean value);
}
