/*
 * Walks the rows of a RecordSet and reads each one as a time value through a TimeTableField,
 * keeping the current row in the inherited position field. The copy constructor and clone give a
 * separate cursor over the same record set and field.
 */
package gr.cydetro.database.engine;

public class TimeFieldDataIterator extends FieldDataIterator {
  
  TimeTableField field=null;
	
  public TimeFieldDataIterator (TimeFieldDataIterator iter) {
  	recordSet=iter.recordSet;
		position=iter.position;
  	field=iter.field;
  }
  
  public TimeFieldDataIterator (RecordSet r,int row,TimeTableField field) {
  	recordSet=r;
		position=row;
  	this.field=field;
  }
  
  public AbstractTableField getField() {
  	return field;
  }
  
  public Object clone() {
  	return new TimeFieldDataIterator (this);
  }
	
	/**
	 * Two iterators are equal only when they share the same record set and field instances,
	 * compared by reference, and stand on the same row.
	 */
	public boolean equals(FieldDataIterator i) {  	
		if(i.position!=position) return false;
		if(i.recordSet!=recordSet) return false;
    if(i.getField()==field) return true;
    return false;
  }

	public CTime get() {  	
	 	return field.getTime((recordSet.get(position)));
	}

	public CTime nextElement() {
  	// Reads the current row and then advances position, so repeated calls move forward one row at
  	// a time.
  	return field.getTime((recordSet.get(position++)));
	}

	public CTime get(int i) {
  	return field.getTime((recordSet.get(position+i)));
	}
  
}
