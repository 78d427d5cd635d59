/*
 * Keeps one field's float cells in memory in an FltBaseArray indexed by row, with an empty cell
 * stored as FloatTableField.NULL. The object setter maps null to NULL and numbers to floats, and
 * getDataArray maps the values back to objects. Serialization writes a format number followed by
 * the array, and reading skips the number. bindField attaches the owning field when the
 * no-argument constructor was used.
 */
package gr.cydetro.database.engine;

import gr.cydetro.baseArray.ArrayBase;
import gr.cydetro.baseArray.FltBaseArray;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/** A memory oriented concrete implementation of FloatFieldDataSource */
class FloatFieldMemoryDS extends FloatFieldDataSource
{
	/**
	 * Written ahead of the array by writeExternal; readExternal reads it back without checking its
	 * value.
	 */
	public static final int STORAGE_FORMAT = 1;
	static final long serialVersionUID = 12;

	FloatTableField tableField = null;
	FltBaseArray values = new FltBaseArray();

	public FloatFieldMemoryDS() { super(); }

	public FloatFieldMemoryDS(FloatTableField field)
	{
		super();
		this.tableField = field;
	}

	public float get(int index) { return values.get(index); }

	public int size() { return values.size(); }

	public void add(float value) { values.add(value); }

	public void remove(int index) { values.remove(index); }

	public ArrayBase getData() { return (ArrayBase) values.clone(); }

	/** The values as objects, null for empty cells */
	public Object[] getDataArray()
	{
		// Example: stored values {1.5, -Infinity} give {Float 1.5, null}.
		Object[] r = new Float[size()];
		for(int j = 0; j < r.length; j++)
			r[j] = FloatTableField.isNull(get(j)) ? null : Float.valueOf(get(j));
		return r;
	}

	public boolean set(int index, Object o)
	{
		// A non-null value that is not a Number throws ClassCastException here.
		return set(index, o == null ? FloatTableField.NULL : ((Number) o).floatValue());
	}

	public boolean set(int index, float value)
	{
		values.set(index, value);
		return true;
	}

	public int indexOf(int fromIndex, int toIndex, float value) { return values.indexOf(fromIndex, toIndex, value); }

	public void clear() { values.clear(); }

	public void setSize(int newSize) { values.setSize(newSize); }

	public void writeExternal(ObjectOutput out) throws IOException
	{
		out.writeInt(STORAGE_FORMAT);
		out.writeObject(values);
	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		// Consumed only to reach the array that follows it in the stream.
		in.readInt();
		values = (FltBaseArray) in.readObject();
	}

	void bindField(AbstractTableField f) { tableField = (FloatTableField) f; }
}
