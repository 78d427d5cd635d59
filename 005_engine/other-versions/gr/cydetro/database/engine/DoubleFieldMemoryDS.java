/*
 * Keeps every value of a double field in memory in a DblBaseArray, in data index order. Each data
 * source operation forwards directly to that array. The owning field comes from the constructor or
 * from setField. Serialization writes a format number followed by the array, and reading restores
 * the array in place of the current one.
 */
package gr.cydetro.database.engine;

import gr.cydetro.baseArray.ArrayBase;
import gr.cydetro.baseArray.DblBaseArray;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

class DoubleFieldMemoryDS extends DoubleFieldDataSource
{
	/**
	 * Serial version id
	 */
	 static final long serialVersionUID = 12;
	
	/**
	 * Written ahead of the array by writeExternal; readExternal reads it but does not check it.
	 */
	public final static int STORAGE_FORMAT = 1;
	/**
	 * The data array
	 */
	DblBaseArray values = new DblBaseArray();
	/**
	 * Reference to underlying {@link DoubleTableField}
	 */
	DoubleTableField field = null;

	/**
	 * Class constructor
	 */
	public DoubleFieldMemoryDS()
	{
		// Leaves field null until setField is called.
		super();
	}

	/**
	 * Class constructor
	 */
	public DoubleFieldMemoryDS(DoubleTableField f)
	{
		field = f;
	}

	/**
	 * {@inheritDoc}
	 * @see DoubleFieldDataSource#get(int)
	 */
	@Override
	public double get(int index)
	{
		return values.get(index);
	}

	/**
	 * {@inheritDoc}
	 * @see DoubleFieldDataSource#size()
	 */
	@Override
	public int size()
	{
		return values.size();
	}

	/**
	 * {@inheritDoc}
	 * @see DoubleFieldDataSource#add(double)
	 */
	@Override
	public void add(double value)
	{
		values.add(value);
	}

	/**
	 * {@inheritDoc}
	 * @see DoubleFieldDataSource#remove(int)
	 */
	@Override
	public void remove(int index)
	{
		values.remove(index);
	}

	/**
	 * {@inheritDoc}
	 * @see DoubleFieldDataSource#getData()
	 */
	@Override
	public ArrayBase getData()
	{
		// Returns a clone rather than the live array.
		return (ArrayBase) values.clone();
	}

	/**
	 * {@inheritDoc}
	 * @see DoubleFieldDataSource#getDataArray()
	 */
	@Override
	public Object[] getDataArray()
	{
		// Boxed copies are made in data index order.
		Double[] data = new Double[size()];
		for (int i = 0; i < data.length; i++)
		{
			// Values that DoubleTableField treats as null become null entries instead of boxed
			// doubles.
			if (DoubleTableField.isNull(get(i)))
			{
				data[i] = null;
			} else
			{
				data[i] = new Double(get(i));
			}
		}
		return data;
	}

	/**
	 * {@inheritDoc}
	 * @see DoubleFieldDataSource#set(int, double)
	 */
	@Override
	public void set(int index, Object value)
	{
		set(index, ((Number) value).doubleValue());
	}

    /**
	 * {@inheritDoc}
	 * @see DoubleFieldDataSource#set(int, double)
	 */
	@Override
	public void set(int index, double value)
	{
		values.set(index, value);
	}

	/**
	 * {@inheritDoc}
	 * @see DoubleFieldDataSource#indexOf(int, int, double)
	 */
	@Override
	public int indexOf(int from, int to, double value)
	{
		return values.indexOf(from, to, value);
	}

	/**
	 * {@inheritDoc}
	 * @see DoubleFieldDataSource#clear()
	 */
	@Override
	public void clear()
	{
		values.clear();
	}

	/**
	 * {@inheritDoc}
	 * @see DoubleFieldDataSource#setSize(int)
	 */
	@Override
	public void setSize(int size)
	{
		values.setSize(size);
	}

	/**
	 * {@inheritDoc}
	 */
	public void writeExternal(ObjectOutput out) throws IOException
	{
        out.writeInt(STORAGE_FORMAT);
		out.writeObject(values);
	}

	/**
	 * {@inheritDoc}
	 */
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		// Read only to move past the format number in the stream.
		in.readInt();
		values = (DblBaseArray) in.readObject();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	void setField(AbstractTableField f)
	{
		// Throws ClassCastException unless the field is a DoubleTableField.
		field = (DoubleTableField) f;
	}


}
