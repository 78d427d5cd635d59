/*
 * Declares the string storage a field data source must offer: positional read, append, insert,
 * set, search within a range, size and removal, with the storage itself left to subclasses.
 */
package gr.cydetro.database.engine;

/** Abstract data source for string table data */
abstract class StringFieldDataSource extends FieldDataSource
{
	static final long serialVersionUID = 12;

	public abstract String get(int index);

	public abstract void add(String value);

	public abstract void add(int index, String value);

	public abstract boolean set(int index, String value);

	public abstract int indexOf(int from, int to, String value);

	public abstract int size();

	public abstract void remove(int index);
}
