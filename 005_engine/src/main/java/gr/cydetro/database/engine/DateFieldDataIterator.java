package gr.cydetro.database.engine;

/**
 * {@inheritDoc}
 * Direct access data iteratior for a CDate type of table field.
 */
public class DateFieldDataIterator extends FieldDataIterator
{
	/**
	 * Reference to underlying {@link DateTableField}
	 */
	DateTableField field = null;
	/**
	 * Copy constructor
	 * @param s the iterator to copy
	 */
	public DateFieldDataIterator(DateFieldDataIterator s)
	{
		super();
		recordSet = s.recordSet;
		position = s.position;
		field = s.field;
	}

	public DateFieldDataIterator(RecordSet recordSet, int position, DateTableField field)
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
		return new DateFieldDataIterator(this);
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

	public CDate get()
	{
		return field.getDate(recordSet.get(position));
	}

	public CDate nextElement()
	{
		return field.getDate(recordSet.get(position++));
	}

	public CDate get(int offset)
	{
		return field.getDate(recordSet.get(position + offset));
	}

};
