/*
 * Holds fields in a typed array that ArrayBase grows and shifts through getArray and setArray,
 * while the methods here only read or write slots below countPresent. Every index-taking method
 * rejects positions at or beyond countPresent, so spare capacity at the end of the array is never
 * exposed.
 */
package gr.cydetro.database.engine;

import gr.cydetro.baseArray.ArrayBase;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Growable array of table fields, in column order.
 */
public class TableFieldBaseArray extends ArrayBase implements Iterable<AbstractTableField>
{
	static final long serialVersionUID = 12L;
	protected AbstractTableField[] baseArray;

	public TableFieldBaseArray(int capacity) { super(capacity, AbstractTableField.class); }
	public TableFieldBaseArray() { super(AbstractTableField.class); }

	@Override
	protected Object getArray() { return baseArray; }
	@Override
	protected void setArray(Object array) { baseArray = (AbstractTableField[]) array; }
	@Override
	protected void discardValues(int from, int to)
	{
		// Nulls the dropped slots so the array keeps no references to removed fields.
		for(int i = from; i < to; i++) baseArray[i] = null;
	}

	public int add(AbstractTableField f)
	{
		int i = getAddIndex();
		baseArray[i] = f;
		return i;
	}
	public void add(int index, AbstractTableField f)
	{
		makeInsertSpace(index);
		baseArray[index] = f;
	}
	public AbstractTableField get(int i)
	{
		if(i < 0 || i >= countPresent) throw new ArrayIndexOutOfBoundsException(i);
		return baseArray[i];
	}
	public void set(int i, AbstractTableField f)
	{
		if(i < 0 || i >= countPresent) throw new ArrayIndexOutOfBoundsException(i);
		baseArray[i] = f;
	}
	public int indexOf(AbstractTableField f)
	{
		// Compares by identity, not equals, and returns the first match, or -1 when the field is
		// absent.
		for(int i = 0; i < countPresent; i++) if(baseArray[i] == f) return i;
		return -1;
	}
	public AbstractTableField[] toArray() { return (AbstractTableField[]) buildArray(); }

	public Iterator<AbstractTableField> iterator()
	{
		return new Iterator<AbstractTableField>()
		{
			int next = 0;
			public boolean hasNext() { return next < countPresent; }
			public AbstractTableField next()
			{
				if(next >= countPresent) throw new NoSuchElementException();
				return baseArray[next++];
			}
			// Pre-decrementing turns the cursor into the index of the element last returned by
			// next(), which is the one removed; the cursor then stays at that index for the
			// following call.
			public void remove() { TableFieldBaseArray.this.remove(--next); }
		};
	}
}
