package gr.cydetro.database.engine;

public class DoubleFieldDataIterator extends FieldDataIterator
{
	DoubleTableField field=null;
	public DoubleFieldDataIterator (DoubleFieldDataIterator iter)
	{
		a=iter.a;
		b=iter.b;
		field=iter.field;
	}
	
	public DoubleFieldDataIterator (RecordSet rs, int pos, DoubleTableField field) 
	{
		a=rs; 
		b=pos; 
		this.field=field;
	}
	public AbstractTableField getField ()
	{
		return field;
	}
	public Object clone ()
	{ 
		return new DoubleFieldDataIterator(this);  
	}
	/**
	 * Check for equality of DoubleTableFieldIterators.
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
	public double get ()
	{	return field.b_4(a.get(b));		}
	
	public double nextElement ()
	{	return field.b_4(a.get(b++));}
	
	public double get (int p)
	{	return field.b_4(a.get(b+p));		}
}
