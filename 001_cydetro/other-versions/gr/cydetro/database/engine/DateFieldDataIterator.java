package gr.cydetro.database.engine;

public class DateFieldDataIterator extends FieldDataIterator
{
	DateTableField field=null;
	
	public DateFieldDataIterator (DateFieldDataIterator iter)
	{
		a=iter.a;
		b=iter.b;
		field=iter.field;
	}
	
	public DateFieldDataIterator (RecordSet rs, int pos, DateTableField field) 
	{
		a=rs; b=pos; this.field=field;
	}

	public AbstractTableField getField ()
	{
		return field;
	}
	
	public Object clone ()
	{ 
		return new DateFieldDataIterator(this);  
	}
	/**
	 * Check for equality of DateTableFieldIterators.
	 * @param o the object to check for equality
	 * @return true if this and o are equal iterators, otherwise false
	 */
	public boolean equals (FieldDataIterator o) 
	{
		if (o.b!=b) return false;
		if (o.a!=a) return false;
		if (o.getField()==field) return true;
		return false;
	}
	
	public CDate get ()
	{	return field.b_2(a.get(b));		}
	
	public CDate nextElement ()
	{	return field.b_2(a.get(b++));		}
	
	public CDate get (int p)
	{	return field.b_2(a.get(b+p));		}
}
