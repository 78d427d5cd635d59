/*
 * Keeps a column's nullable Boolean cells in memory in one BooleanBaseArray, passing reads,
 * writes, searches and resizing to it, and serializes that array after a leading format number.
 */
package gr.cydetro.database.engine;

import gr.cydetro.baseArray.ArrayBase;
import gr.cydetro.baseArray.BooleanBaseArray;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/** A memory oriented concrete implementation of BooleanFieldDataSource */
class BooleanFieldMemoryDS extends BooleanFieldDataSource
{
	public static final int STORAGE_FORMAT = 1;
	static final long serialVersionUID = 12;

	BooleanTableField tableField = null;
	BooleanBaseArray values = new BooleanBaseArray();

	public BooleanFieldMemoryDS() { super(); }

	public BooleanFieldMemoryDS(BooleanTableField field)
	{
		super();
		this.tableField = field;
	}

	public Boolean get(int index) { return values.get(index); }

	public int size() { return values.size(); }

	public void add(Boolean value) { values.add(value); }

	public void remove(int index) { values.remove(index); }

	public ArrayBase getData() { return (ArrayBase) values.clone(); }

	/** The values as objects, null for empty cells */
	public Object[] getDataArray()
	{
		// Allocated as Boolean[] so the Object[] result holds only Booleans, with null left in
		// empty cells.
		Object[] r = new Boolean[size()];
		for(int j = 0; j < r.length; j++)
			r[j] = get(j);
		return r;
	}

	public boolean set(int index, Object o)
	{
		return set(index, (Boolean) o);
	}

	/**
	 * Always reports success; the valid index range is whatever values.set accepts.
	 */
	public boolean set(int index, Boolean value)
	{
		values.set(index, value);
		return true;
	}

	public int indexOf(int fromIndex, int toIndex, Boolean value) { return values.indexOf(fromIndex, toIndex, value); }

	public void clear() { values.clear(); }

	public void setSize(int newSize) { values.setSize(newSize); }

	public void writeExternal(ObjectOutput out) throws IOException
	{
		// The format number goes first, and readExternal reads it back in the same order, before
		// the array.
		out.writeInt(STORAGE_FORMAT);
		out.writeObject(values);
	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		// The stored format number is read only to move past it; its value is not checked.
		in.readInt();
		values = (BooleanBaseArray) in.readObject();
	}

	/**
	 * The field must be a BooleanTableField, or the cast throws ClassCastException.
	 */
	void bindField(AbstractTableField f) { tableField = (BooleanTableField) f; }
}
