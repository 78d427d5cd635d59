/*
 * Steps through a RecordSet from a start position, passing each raw value read there to the
 * TimeTableField's b_2 and returning the resulting CTime; a clone copies the position, so it
 * advances independently of the original.
 */
package gr.cydetro.database.engine;

public class TimeFieldDataIterator extends FieldDataIterator
{
TimeTableField field=null;

	public TimeFieldDataIterator(TimeFieldDataIterator other)
	{
		a=other.a; b=other.b; field=other.field;
	}
	
	public TimeFieldDataIterator(RecordSet array, int col, TimeTableField f)
	{
		a=array;
		b=col;
		field=f;
	}

	public AbstractTableField getField()
	{
		return field;
	}
	
	public Object clone()
	{
		return new TimeFieldDataIterator(this);
	}

	public boolean equals(FieldDataIterator e)
	{
		if( e.b!=this.b ) return false;
		if( e.a!=this.a ) return false;
		if( e.getField()!=this.field ) return false;
		return true;
	}

	public CTime get()
	{
		return field.b_2(a.get(b));
	}

	public CTime nextElement()
	{
		return field.b_2(a.get(b++));
	}

	/**
	 * Reads at an offset from the current position without moving it; for example, position 5 with
	 * i=2 reads index 7.
	 */
	public CTime get(int i)
	{
 		return field.b_2(a.get(b+i));
 	}
}
