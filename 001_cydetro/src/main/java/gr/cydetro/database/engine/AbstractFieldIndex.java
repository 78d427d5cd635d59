package gr.cydetro.database.engine;

import gnu.trove.TIntHashSet;

/**
 * Index of a field: maps each value to the records (row numbers) that hold it.
 */
abstract class AbstractFieldIndex implements java.io.Serializable
{
	/**
	 * Same value as the other engine classes; changing it makes indexes serialized earlier
	 * unreadable.
	 */
	static final long serialVersionUID = 12L;

	/** Adds a record holding <code>value</code> */
	public abstract void addValue(Object value, int record);

	/** Records holding <code>value</code>, or null if none does */
	public abstract TIntHashSet getRecords(Object value);

	/** One record holding <code>value</code>, or -1 */
	public abstract int getRecordIndex(Object value);

	/** Empties the index */
	abstract void clear();

	/** The record <code>record</code> changed its value from <code>oldValue</code> to <code>newValue</code> */
	abstract void changeValue(Object oldValue, Object newValue, int record);

	/** The record <code>record</code> no longer holds <code>value</code> */
	abstract void removeValue(Object value, int record);
}
