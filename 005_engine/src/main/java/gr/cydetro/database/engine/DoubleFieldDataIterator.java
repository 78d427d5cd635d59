package gr.cydetro.database.engine;

/**
 * {@inheritDoc}
 * Direct access data iteratior for a double type of table field.
 */
public class DoubleFieldDataIterator extends FieldDataIterator
{
	/**
	 * Reference to underlying {@link DoubleTableField}
	 */
	DoubleTableField field = null;
	/**
	 * Copy constructor
	 * @param s the iterator to copy
	 */
	public DoubleFieldDataIterator(DoubleFieldDataIterator s)
	{
		super();
		recordSet = s.recordSet;
		position = s.position;
		field = s.field;
	}

	public DoubleFieldDataIterator(RecordSet recordSet, int position, DoubleTableField field)
	{
		super();
		this.recordSet = recordSet;
		this.position = position;
		this.field = field;
	}

	@Override
	public AbstractTableField getField()
	{
		return field;
	}

	@Override
	public Object clone()
	{
		return new DoubleFieldDataIterator(this);
	}

	public boolean equals(FieldDataIterator t)
	{
		if (t.position != position)
			return false;
		if (t.recordSet != recordSet)
			return false;
		if (t.getField() != field)
			return false;

		return true;
	}

	public double get()
	{
		return field.getDouble(recordSet.get(position));
	}

	public double nextElement()
	{
		return field.getDouble(recordSet.get(position++));
	}

	public double get(int offset)
	{
		return field.getDouble(recordSet.get(position + offset));
	}

};
