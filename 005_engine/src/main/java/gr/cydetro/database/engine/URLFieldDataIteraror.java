/*
 * Walks the rows of a RecordSet and reads each one as a URL through a URLTableField, keeping the
 * current row in the inherited position field. The copy constructor and clone give a separate
 * cursor over the same record set and field.
 */
package gr.cydetro.database.engine;

import java.net.URL;

public class URLFieldDataIteraror extends FieldDataIterator {
  
  URLTableField field=null;
  
  public URLFieldDataIteraror (URLFieldDataIteraror iter) {
  	recordSet=iter.recordSet;
  	position=iter.position;
  	field=iter.field;
  }
  
  public URLFieldDataIteraror (RecordSet r,int row,URLTableField field) {
  	this.recordSet=r;
  	this.position=row;
  	this.field=field;
  }
  
  public AbstractTableField getField() {
  	return field;
  }
  
  public Object clone() {
  	return new URLFieldDataIteraror (this);
  }
   
  /**
   * Equal only when position matches and the record set and field are the same instances, compared
   * by reference.
   */
  public boolean equals(FieldDataIterator i) {  	
		if(i.position!=position) return false;
		if(i.recordSet!=recordSet) return false;
    if(i.getField()==field) return true;
    return false;
  }
  
	public URL get()  {  	
    return (field.getURL((recordSet.get(position))));
	}

	public URL nextElement()  {
  	// Reads the current row, then moves position forward by one.
  	return (field.getURL(recordSet.get(position++)));
	}
  	
	public URL get(int i)  {
  	return (field.getURL(recordSet.get(position+i)));
	}
  
}
