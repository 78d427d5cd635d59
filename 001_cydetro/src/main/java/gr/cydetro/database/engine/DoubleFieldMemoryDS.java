package gr.cydetro.database.engine;

import gr.cydetro.baseArray.ArrayBase;
import gr.cydetro.baseArray.DblBaseArray;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/** A fast memory oriented concrete implementation of FieldDataSource */
class DoubleFieldMemoryDS extends DoubleFieldDataSource {
	public static final int STORAGE_FORMAT = 1;
	static final long serialVersionUID = 12;

	DoubleTableField tableField=null;
	
	DblBaseArray values = new DblBaseArray();
	public DoubleFieldMemoryDS() {
		super();
	}
	
	public DoubleFieldMemoryDS(DoubleTableField tableField) {
		super();
		this.tableField = tableField;
	}
	
	
	public double get (int index) {
		return values.get(index);
	}
	
	public int size () {
		return values.size();
	}
	
	public boolean add (double o) {
		return add(size(), o);
	}
	
	/** adds a data value at the given index.
	 * @param index the position to insert at
	 * @param o the value to add
	 * @return true
	 */
	public boolean add (int index, double o) {
		values.add(index, o);
		return true;
	}
	public void remove (int index) {
		values.remove(index);
	}
	
	public ArrayBase getData() {
		return (ArrayBase)values.clone();
	}

	/** Write the field as a field/value array, where each array element contains the 
	 * value of the field to each specific table's record. 
	 * @return the field/value array
	 */
	public Object[] getDataArray () 
	{
		Double dbl[] = new Double[size()];
		for (int j=0; j<dbl.length; j++) 
			dbl[j] = DoubleTableField.isNull(get(j))?null:new Double(get(j));
		return dbl;	
	}
		
	
	/** set the value of a field for the object of a specific record
	 * @param index the record index to be updated
	 * @param o the object to be set
	 */
	public boolean set (int index, Object o) 
	{
		set (index, ((Number)o).doubleValue());
		return true;
	}
	
	
	/** set the double value of a field for the object of a specific record
	 * @param index the record index to be updated
	 * @param d the double to set
	 */
	public boolean set (int index, double d) 
	{
		values.set(index, d);
		return true;
	}
	
	
	public int indexOf (int fromIndex, int toIndex, double value) {
		return values.indexOf(fromIndex, toIndex, value);
	}
	

	public void clear () {
		values.clear();
	}
	
	public void setSize (int newSize) {values.setSize(newSize);}
	
 	public void writeExternal(ObjectOutput out) throws IOException {
 		out.writeInt(STORAGE_FORMAT);
 		out.writeObject(values);
	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		in.readInt();
		values = (DblBaseArray)in.readObject();
	}
	
	/** Set the field the DS is attached to.
	 * @param f the owning field
	 */
	void bindField(AbstractTableField f){
		tableField=(DoubleTableField)f;
	}
	
}
