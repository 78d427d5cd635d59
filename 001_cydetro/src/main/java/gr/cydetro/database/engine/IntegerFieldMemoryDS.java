/*
 * Keeps one int column in memory as an IntBaseArray indexed by row, and wraps that array's get,
 * add, set, remove and search calls for the column. An empty cell holds IntegerTableField.NULL.
 * The object-level methods turn that sentinel into null and back, and serialization writes a
 * format number followed by the array.
 */
package gr.cydetro.database.engine;

import gr.cydetro.baseArray.ArrayBase;
import gr.cydetro.baseArray.IntBaseArray;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/** A memory oriented concrete implementation of IntegerFieldDataSource */
class IntegerFieldMemoryDS extends IntegerFieldDataSource
{
	public static final int STORAGE_FORMAT = 1;
	static final long serialVersionUID = 12;

	/**
	 * Bound by the one-argument constructor or by bindField. A field of any other type makes
	 * bindField throw ClassCastException.
	 */
	IntegerTableField tableField = null;
	IntBaseArray values = new IntBaseArray();

	public IntegerFieldMemoryDS() { super(); }

	public IntegerFieldMemoryDS(IntegerTableField field)
	{
		super();
		this.tableField = field;
	}

	public int get(int index) { return values.get(index); }

	public int size() { return values.size(); }

	public boolean add(int value) { values.add(value); return true; }

	public void add(int index, int value) { values.add(index, value); }

	public void remove(int index) { values.remove(index); }

	public ArrayBase getData() { return (ArrayBase) values.clone(); }

	/** The values as objects, null for empty cells */
	public Object[] getDataArray()
	{
		// A cell holding Integer.MIN_VALUE + 1 comes out as null, while a cell holding
		// Integer.MIN_VALUE comes out as that number.
		Object[] r = new Integer[size()];
		for(int j = 0; j < r.length; j++)
			r[j] = IntegerTableField.isNull(get(j)) ? null : Integer.valueOf(get(j));
		return r;
	}

	public boolean set(int index, Object o)
	{
		// Null becomes the NULL sentinel. Any other Number is narrowed with intValue, so 7.9
		// stores 7, and a non-Number throws ClassCastException.
		return set(index, o == null ? IntegerTableField.NULL : ((Number) o).intValue());
	}

	public boolean set(int index, int value)
	{
		values.set(index, value);
		return true;
	}

	public int indexOf(int fromIndex, int toIndex, int value) { return values.indexOf(fromIndex, toIndex, value); }

	public void clear() { values.clear(); }

	public void setSize(int newSize) { values.setSize(newSize); }

	public void writeExternal(ObjectOutput out) throws IOException
	{
		out.writeInt(STORAGE_FORMAT);
		out.writeObject(values);
	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		// The format number is read and discarded so that the next read lines up with the array
		// written by writeExternal.
		in.readInt();
		values = (IntBaseArray) in.readObject();
	}

	void bindField(AbstractTableField f) { tableField = (IntegerTableField) f; }
}
