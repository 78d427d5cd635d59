package gr.cydetro.database.engine;

import gr.cydetro.baseArray.ArrayBase;
import gr.cydetro.baseArray.IntBaseArray;
import gr.cydetro.baseArray.ObjectBaseArray;
import gr.cydetro.database.engine.exception.AttributeLockedException;
import gr.cydetro.database.engine.exception.DuplicateKeyException;
import gr.cydetro.database.engine.exception.InvalidCellAddressException;
import gr.cydetro.database.engine.exception.InvalidDataFormatException;
import gr.cydetro.database.engine.exception.InvalidFieldNameException;
import gr.cydetro.utils.storage.StorageStructure;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;

/** Implements a IntegerTableField that is a dependent <b>View</b> of another table's IntegerTableField instance
*/
public class IntegerTableFieldView extends IntegerTableField implements TableFieldView {
   
    static final long serialVersionUID = 12L;
    public static final int FORMAT_VERSION = 1;  

    /** The IntegerTableField from which this IntegerTableField gets its data from*/
    IntegerTableField baseField = null;

    /** The TableView that this IntegerTableField belongs to*/
    private TableView tableView = null;
    
    /** The name of this IntegerTableField's BaseField (due to loading - recording)*/
    private String baseFieldName = null;			

/////////////////////////////////////////////////////////////////////////
	/** No argument constructor*/
	public IntegerTableFieldView() {}
/////////////////////////////////////////////////////////////////////////
	/** Creates an instance of a IntegerTableFieldView that is dependent on the given IntegerTableField.
	* The TableView is not set yet; that is done later through a(Table).
	*/
	protected IntegerTableFieldView (IntegerTableField baseField) {
		super(baseField.getName(), baseField.p.a, baseField.p.b, baseField.p.c);
		this.baseField = baseField;
	}
/////////////////////////////////////////////////////////////////////////
	/** Attaches this field to the given TableView and, if needed, resolves the BaseField by its stored name*/
	void a(Table tv) {
		if (tableView == tv) {
			return;
		}
		else
		{this.o = tv;}
		tableView = (TableView) o;
		
		// check if the baseField has been set
		if (baseField != null)
		{return;} // baseField is already set
		
		// check if the baseFieldName has been set
		if (baseFieldName==null)
		{return;} // can't do anything, baseField and baseFieldName == null !
		try {
			baseField = (IntegerTableField) tableView.getBaseTable().getTableField(baseFieldName);
		} catch (InvalidFieldNameException e) {
			// Something is wrong, The baseField can't be found
			System.out.println(texts[3]);
		}
		baseFieldName = null;
	}//end(a)
/////////////////////////////////////////////////////////////////////////
	/** Returns the BaseField that this TableFieldView instance bases its data on*/
	public AbstractTableField getBaseField() {
		return baseField;
	}//end getBaseField
///////////////////////////////////////////////////////////////////////////////
	protected void setName(String name) {
		super.setName(name);
	}
///////////////////////////////////////////////////////////////////////////////
	/** Overrides SearchableTableField(down in the hierarchy)'s method in order to mentain baseField properties,as well*/
	protected void setCalculated (boolean calc, String expr, String name, IntBaseArray arg) 
	throws AttributeLockedException {
		baseField.setCalculated(calc, expr, name, arg);
		super.setCalculated(calc, expr, name, arg);
	}//end (setCalculated)
//////////////////////////////////////////////////////////////////////////////////
	/** Overrides SearchableTableField(down in the hierarchy)'s method in order to mentain baseField properties,as well*/
	protected void setCalcFieldResetAllowed (boolean calcFieldResetAllowed) {
		baseField.setCalcFieldResetAllowed(calcFieldResetAllowed);
		super.setCalcFieldResetAllowed(calcFieldResetAllowed);
	}//end (setCalcFieldResetAllowed)
////////////////////////////////////////////////////////////////////////////////
	/** Key attribute changes are never allowed on a view field, so false is always passed on*/
	protected void setFieldKeyAttributeChangeAllowed (boolean fieldKeyAttributeChangeAllowed) {
		fieldKeyAttributeChangeAllowed = false;
		super.setFieldKeyAttributeChangeAllowed(fieldKeyAttributeChangeAllowed);
	}//end (setFieldKeyAttributeChangeAllowed)
//////////////////////////////////////////////////////////////////////////
	protected void setCalcFieldFormulaChangeAllowed (boolean calcFieldFormulaChangeAllowed) {
		super.setCalcFieldFormulaChangeAllowed(calcFieldFormulaChangeAllowed);
	}//end (setCalcFieldFormulaChangeAllowed)
///////////////////////////////////////////////////////////////////////////
	/** Not supported on a view field; always throws*/
	void a(int row) throws DuplicateKeyException, NullTableKeyException{
		throw new RuntimeException(texts[1]);
	}//end (a)
///////////////////////////////////////////////////////////////////////////////
	public int getValue(int row)
	throws InvalidCellAddressException {
		int baseFieldRecord = tableView.R.get(row);
		return baseField.getValue(baseFieldRecord);
	}//end (getValue)
////////////////////////////////////////////////////////////////////////////
	public Integer getCell(int row)
	throws InvalidCellAddressException {
		int baseFieldRecord = ((Integer)tableView.R.get(row)).intValue();
		return (Integer) baseField.getCell(baseFieldRecord);
	}//end (getCell)
//////////////////////////////////////////////////////////////////////////////////
	public Object getCellObject(int row)
	throws InvalidCellAddressException {
		int baseFieldRecord = ((Integer)tableView.R.get(row)).intValue();
		return baseField.getCellObject(baseFieldRecord);
	}//end (getCellObject)
/////////////////////////////////////////////////////////////////////////////////
	Integer a_2 (int row) {
		int baseFieldRecord = ((Integer)tableView.R.get(row)).intValue();
		return (Integer) baseField.a_2(baseFieldRecord);
	}//end (a)
///////////////////////////////////////////////////////////////////////////////
	/** Sets the cell of the base field record that corresponds to the given row*/
	public boolean setCell(int row, Object data)
	throws AttributeLockedException, InvalidCellAddressException, InvalidDataFormatException,
	NullTableKeyException, DuplicateKeyException{
		int baseFieldRecord = ((Integer)tableView.R.get(row)).intValue();
		return baseField.setCell(baseFieldRecord,data);
	}//end (setCell)
//////////////////////////////////////////////////////////////////////////////////
	/** Sets the cell of the base field record that corresponds to the given row*/
	public boolean setCell(int row, int data)
	throws AttributeLockedException, InvalidCellAddressException, InvalidDataFormatException,
	NullTableKeyException, DuplicateKeyException{
		int baseFieldRecord = ((Integer)tableView.R.get(row)).intValue();
		return baseField.setCell(baseFieldRecord,data);
	}//end (setCell)
/////////////////////////////////////////////////////////////////////////////////
	/** Not supported on a view field; always throws*/
	void a(int row, int data)throws DuplicateKeyException, NullTableKeyException{
		throw new RuntimeException(texts[1]);
	}//end (a)
/////////////////////////////////////////////////////////////////////////////////
	/** Delegates to the base field record that corresponds to the given row*/
	boolean a(int row, Integer data) {
		int baseFieldRecord = ((Integer)tableView.R.get(row)).intValue();
		return baseField.a(baseFieldRecord,data);
	}//end (a)
/////////////////////////////////////////////////////////////////////////////////////
	/** Delegates to the base field record that corresponds to the given row*/
	void a(int row, Object data) {
		int baseFieldRecord = ((Integer)tableView.R.get(row)).intValue();
		baseField.a(baseFieldRecord,data);
	}//end (a)
/////////////////////////////////////////////////////////////////////////////////////
	/** Delegates to the base field record that corresponds to the given row*/
	void b(int row, int data) {
		int baseFieldRecord = ((Integer)tableView.R.get(row)).intValue();
		baseField.b(baseFieldRecord,data);
	}//end (b)
/////////////////////////////////////////////////////////////////////////////////
	int b_4(int row) {
		int baseFieldRecord = ((Integer)tableView.R.get(row)).intValue();
		return baseField.b_4(baseFieldRecord);
	}//end (b)
/////////////////////////////////////////////////////////////////////////////////////
	/** Does nothing for a view field*/
	void b(int row) {}
/////////////////////////////////////////////////////////////////////////////////////
	/** Returns the number of records visible through the TableView of this field
	*/
	int b_3() {
		return (tableView.R.size());
	}//end (b)
/////////////////////////////////////////////////////////////////////////////////////
	/** Returns a copy of data array - i.e. not a hook to the data array
	*/
	public ArrayBase getData() {
		int size, i;
		int value;
		size = b_3();
		IntBaseArray a = new IntBaseArray(size);
		
		for (i=0;i<size;i++) { // dependent field
			value = b_4(i);
			a.add (value); 
		}//end(for)
		return a;
	}//end (getData)
/////////////////////////////////////////////////////////////////////////////////
	public int indexOf(int start, int stop, Object element) {
		for (int i=start;i<=stop;i++) {
			int b = this.tableView.R.get(i);
			if (this.baseField.indexOf(b, b, element) == b) return i;
		}
		return -1;
	}//end indexOf
/////////////////////////////////////////////////////////////////////////////////
	public Object[] getDataArray() {
		Integer o[] = new Integer[b_3()];
		
		for (int i=0;i<o.length;i++) { // dependent field   
			o[i] = new Integer(b_4(i));
		}//end(for)
		return o;
	}//end (getDataArray)
/////////////////////////////////////////////////////////////////////////////////
	public ObjectBaseArray getDataBaseArray() {
		int size = b_3();
		ObjectBaseArray o = new ObjectBaseArray(size);
		
		for (int i=0;i<size;i++) { // dependent field   
			o.add(i, new Integer(b_4(i)));
		}//end(for)
		return o;
	}//end (getDataBaseArray)
////////////////////////////////////////////////////////////////////////////////
	public ArrayList getDataArrayList() {
		Integer o;
		int size = b_3();
		ArrayList a = new ArrayList(size);
		
		for (int i=0;i<size;i++) {
			o = new Integer (b_4(i));
			a.add(i,o);
		}//end(for)
		return a;
	}//end (getDataArrayList)
///////////////////////////////////////////////////////////////////////////////
	/** Not supported on a view field; always throws
	*/
	void a(ArrayList updatedData) {
		throw new RuntimeException(texts[0]);
	}//end (a)
///////////////////////////////////////////////////////////////////////////////
	public boolean compareTo(int row, ObjectComparator comparator, Object value) {
		int baseFieldRecord = ((Integer)tableView.R.get(row)).intValue();
		return baseField.compareTo(baseFieldRecord, comparator, value);
	}//end (compareTo)
//////////////////////////////////////////////////////////////////////////////////
	public boolean compareTo(int row, AbstractIntComparator comparator, int value) {
		int baseFieldRecord = ((Integer)tableView.R.get(row)).intValue();
		return baseField.compareTo(baseFieldRecord, comparator, value);
	}//end (compareTo)
//////////////////////////////////////////////////////////////////////////////////
	boolean a(int row, ObjectComparator comp, AbstractTableField field, int record) {
		int baseFieldRecord = ((Integer)tableView.R.get(row)).intValue(); // dependent field 
		return baseField.a(baseFieldRecord, comp, field, record);
	}//end (a)
//////////////////////////////////////////////////////////////////////////////////
	/** Returns a IntBaseArray that contains the indices (rows) that correspond 
	* to the ordered data array of this TableFieldView (ordered ascending).
	*/
	public IntBaseArray getOrder(ObjectComparator comp){
		IntBaseArray data = (IntBaseArray) this.getData();
		return this.getOrder(data, 0, data.size()-1, (AbstractIntComparator)comp, null);
	}//end (getOrder)	
//////////////////////////////////////////////////////////////////////////////////
	/** Returns a IntBaseArray that contains the indices (rows) that correspond 
	* to the ordered data array of this TableFieldView (ordered ascending) from 
	* start to stop(inclusive) through the defined Comparator. QueryParams are also
	* taken into acount during the operation.
    */
	public IntBaseArray getOrder(int start, int stop, ObjectComparator comp, QueryParams queryParams) {
		IntBaseArray data = (IntBaseArray) this.getData();
		return this.getOrder(data, start, stop, (AbstractIntComparator)comp, queryParams);
	}//end getOrder
////////////////////////////////////////////////////////////////////////////////////
	/** Delegates to the base field
	*/
	void a(Object value) {
		baseField.a(value);
	}//end (a)
/////////////////////////////////////////////////////////////////////////////////////
	/** Delegates to the base field*/
	void c(int row) {
		baseField.c(row);
	}//end (c)
/////////////////////////////////////////////////////////////////////////////////////
	/** Delegates to the base field
	*/
	Object c() {
		return baseField.c();
	}//end (c)
/////////////////////////////////////////////////////////////////////////////////////
	/** Delegates to the base field*/
	void d() {
		baseField.d();
	}//end (d)
/////////////////////////////////////////////////////////////////////////////////////
	/** Returns the state of this object in a StorageStructure,
	* including the name of the BaseField
	*/	
	public StorageStructure recordState() {
		StorageStructure ss = super.recordState();
		ss.put(texts[2], baseField.getName());
		return ss;
	}//end (recordState)
////////////////////////////////////////////////////////////////////////////////////
	/** Writes the state of this object, as returned by recordState, to the given output
	*/
	public void writeExternal(ObjectOutput out) throws IOException {	
		out.writeObject(this.recordState());		
	}//end (writeExternal)
//////////////////////////////////////////////////////////////////////////////////
	/** Enables a suitable StorageStructure to be reinterpreted into this object's
	* state. The BaseField is resolved by name later, in a(Table).
	*/
	public void applyState(StorageStructure ss) {
		super.applyState(ss);
		this.baseFieldName = (String)ss.get(texts[2]);
	}//end (applyState)
//////////////////////////////////////////////////////////////////////////////////
	/** The Externalizable Interface. Reads a StorageStructure from the given input
	* and applies it as this object's state.
	*/
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		this.applyState((StorageStructure)in.readObject());
	}//end (readExternal)
/////////////////////////////////////////////////////////////////////////////////////////
	/** Message and storage key texts, stored masked and unmasked once at class load*/
	private static final String[] texts;
	static {
		String[] strs = new String[4];
		strs[0] = unmask("");
		strs[1] = unmask("");
		strs[2] = unmask("");
		strs[3] = unmask("");
		texts=strs;}
/////////////////////////////////////////////////////////////////////////////////////////
	/** XORs each char with a five-value key chosen by the char's position*/
	private static String unmask(String masked) {
		char[] sarray = masked.toCharArray();
		for (int counter = 0; counter < sarray.length; counter++) {
			int key;
			switch (counter % 5) {
				case 0: key = 0x0041; break;
				case 1: key = 0x0033; break;
				case 2: key = 0x007f; break;
				case 3: key = 0x0066; break;
				default: key = 0x002b; break;
			}
			sarray[counter] = (char) (sarray[counter] ^ key);
		}//end(for)
		return new String(sarray).intern();
	}//end (unmask)
/////////////////////////////////////////////////////////////////////////////////////////
	/** @return The currency of the BaseField*/
	public int getCurrency() {
		return baseField.z;
	}//end getCurrency
///////////////////////////////////////////////////////////////////////////
	/** Sets the currency of the BaseField*/
	public void setCurrency(int c) {
		baseField.setCurrency(c);
	}//end setCurrency
///////////////////////////////////////////////////////////////////////////
}
