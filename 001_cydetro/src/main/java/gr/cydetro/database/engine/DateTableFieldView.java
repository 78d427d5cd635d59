/*
 * Presents a DateTableField through a TableView: each view row is mapped through table.R to a
 * record index of the base field, and reads, writes, comparisons and searches are forwarded to
 * baseField with that index. A view is either built directly from a base field or restored from a
 * StorageStructure that holds only the base field's name. After restoring, a(Table) must run
 * before any row access, because it resolves that name against the view's base table. Record-level
 * insert and key operations throw RuntimeException. getData and getDataArray build new arrays by
 * walking the view's rows in order.
 */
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

/** a field that represents a view to another field for another table 
 * 
 * @see TableView
 */
public class DateTableFieldView extends DateTableField implements TableFieldView {
	/** The current FORMAT_VERSION for externalizing; **/
	public static final int FORMAT_VERSION = 1;
	/** Serial UID **/ 	
	static final long serialVersionUID = 12;

	DateTableField baseField=null;
	private TableView table=null;
	
	/**
	 * Default constructor. Normally used only internally
	 */
	public DateTableFieldView () {
		super();
	}	
	/**
	 * Field constructor. 
	 * @param tf base table field
	 */
	protected DateTableFieldView (DateTableField tf) {
		// Passes the base field's name and its three p settings to the parent constructor, so the
		// view starts with the same settings as its base.
		super(tf.getName(), tf.p.a, tf.p.b, tf.p.c);
		baseField=(DateTableField)tf;
	}	
	
	/**
	 * Returns early if the view is already attached to t. The stored name is resolved only while
	 * baseField is unset. If the name is unknown, a message is printed and baseField stays null.
	 * The name is cleared in both cases, so resolution is tried only once.
	 */
	void a(Table t) 
	{
		if (table==t) return;
		o=t;
		table=(TableView)o;
		if (baseField!=null) return;
		if (baseFieldName==null) return;
		try 
		{	 
			baseField=(DateTableField) table.getBaseTable().getTableField(baseFieldName);
		} 
		catch (InvalidFieldNameException e) 
		{	System.out.println(strings[0]);}
		baseFieldName=null;
	}
	/** Get the base field of the view. **/
	public AbstractTableField getBaseField() {
		return baseField;
	}	
	
	protected void setName (String sName) {
		super.setName(sName);
	}
	/**
	 * The base field is updated first, so if it throws AttributeLockedException the view's own
	 * settings stay unchanged.
	 */
	protected void setCalculated(boolean c, String formula, String search, IntBaseArray fs) throws AttributeLockedException {
		baseField.setCalculated(c,formula,search,fs);
		super.setCalculated(c,formula,search,fs);
	}
	protected void setCalcFieldResetAllowed (boolean b)
	{
		baseField.setCalcFieldResetAllowed(b);
		super.setCalcFieldResetAllowed(b);
	}
	/**
	 * The argument is ignored and false is always passed, so key attribute changes can never be
	 * enabled on a view.
	 */
	protected void setFieldKeyAttributeChangeAllowed (boolean b) {
		super.setFieldKeyAttributeChangeAllowed(false);
	}
	protected void setCalcFieldFormulaChangeAllowed (boolean b)
	{
		super.setCalcFieldFormulaChangeAllowed(b);
	}
	void a (int recordIndex) throws DuplicateKeyException, NullTableKeyException {throw new RuntimeException(strings[1]);}
	
	/**
	 * row is a view row. For example, if R holds [4, 9], row 1 reads base record 9.
	 */
	public CDate getCell (int row) throws InvalidCellAddressException
	{ return baseField.getCell((int)table.R.get(row)); }
	
	public Object getCellObject(int row) throws InvalidCellAddressException
	{ return baseField.getCellObject((int)table.R.get(row)); }
	
	CDate a_2 (int row)
	{ return baseField.a_2((int)table.R.get(row)); }
	
	public boolean setCell(int row, Object value) 
			throws AttributeLockedException, InvalidCellAddressException, InvalidDataFormatException, NullTableKeyException,
			DuplicateKeyException {
		return baseField.setCell((int)table.R.get(row), value);
		
	}
	void a(int row, int val) 
		throws DuplicateKeyException, NullTableKeyException {
			throw new RuntimeException(strings[1]);
		
	}	
	void a (int row, Object value) 
	{
		baseField.a((int)table.R.get(row), value);
	}	
	void a (int row, Boolean b) 
	{
		baseField.a((int)table.R.get(row), b);
	}
	CDate b_2 (int row)
	{ return baseField.b_2((int)table.R.get(row)); }
	
	void b(int row) {
		
	}
	
	/**
	 * The view's row count is the size of R, not the number of records in the base field.
	 */
	int b_3 () {return table.R.size();}
	
	public ArrayBase getData () 
	{
		int rsLen=b_3();
		CDateBaseArray cd=new CDateBaseArray(rsLen);
		for (int j=0; j<rsLen; j++) {
			cd.add(b_2(j));
		}
		return cd;
	}

	
	/**
	 * Checks view rows fromIndex to toIndex inclusive, querying each mapped base record on its own
	 * range. It returns the first matching view row, not the base index, or -1. For example, with
	 * R = [4, 9] and a match at record 9, it returns 1.
	 */
	public int indexOf(int fromIndex, int toIndex, Object value) {
		for (int i = fromIndex; i <= toIndex; i++) {
			int index = table.R.get(i);
			if (baseField.indexOf(index, index, value) == index) return i;
		}
		return -1;
	}
	
	/** Write the field as a field/value array, where each array element contains the 
	 * value of the field to each specific table's record. 
	 * @return the field/value array
	 */
	public Object[] getDataArray () 
	{
		CDate cd[] = new CDate[b_3()];
		for (int j=0; j<cd.length; j++)
			cd[j]=b_2(j);
		return cd;
	}	
	
	void a (ArrayList alKeys)
	{ 
		throw new RuntimeException(strings[3]);
	}
	
	
	public boolean compareTo (int index, ObjectComparator oc, Boolean type) 
	{	return baseField.compareTo((int)table.R.get(index), oc, type);	}
	
	public boolean compareTo (int index, BooleanComparator oc, Boolean type) 
	{	return baseField.compareTo((int)table.R.get(index), oc, type);	}
	
	boolean a (int index, ObjectComparator oc, AbstractTableField tf, int index1)
	{	return baseField.a((int)table.R.get(index), oc,tf,index1); }
	
	public boolean compareTo (int index, ObjectComparator oc, Object value) {
		return baseField.compareTo((int)table.R.get(index), oc, value);
	}
		
	//for order
	public IntBaseArray getOrder (ObjectComparator oc) 
	{		
		// Orders the whole view, from 0 to size-1. The cast means any comparator that is not an
		// AbstractDateComparator fails with ClassCastException.
		ObjectBaseArray data=getDataBaseArray();
		return getOrder(data, 0, data.size()-1, (AbstractDateComparator)oc, null);
	}
	
	public IntBaseArray getOrder (int lo, int hi, ObjectComparator oc, QueryParams qp) 
	{
		return getOrder(getDataBaseArray(), lo, hi, (AbstractDateComparator)oc, qp);
	}
	
	void a (Object o) {baseField.a(o);}
	
	Object c () {return baseField.c();}
	void d () {baseField.d();}
	
	/**
	 * Stores the base field's name under strings[2] so applyState can recover it. The base field
	 * itself is not stored.
	 */
	public StorageStructure recordState() {
		StorageStructure ss=super.recordState();
		ss.put(strings[2], baseField.getName());
		return ss;
	}
	
	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeObject(recordState());
	}
	
	/**
	 * Only the name is kept here. The base field is looked up later, when a(Table) attaches the
	 * view.
	 */
	public void applyState(StorageStructure ss) 
	{
		super.applyState(ss);
		baseFieldName=(String)ss.get(strings[2]);
	}
	
	/**
	 * Holds the name between applyState and a(Table), and is null at all other times.
	 */
	private String baseFieldName=null;
	
	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException {
		applyState((StorageStructure)in.readObject());
	}
	
	
	

/**
 * Message table used by the error paths above, filled once by the static block at class load.
 */
private static final String[] strings;
// string table, decoded with a rotating XOR key
static
{
	String[] ss=new String[4];
	String[] enc={
		"",
		"",
		"",
		""
	};
	for (int n=0; n<enc.length; n++) {
		char[] ac=enc[n].toCharArray();
		for (int k=0; k<ac.length; k++) {
			char c1;
			switch (k%5) {
				case 0: c1='8'; break;
				case 1: c1='T'; break;
				case 2: c1='/'; break;
				case 3: c1='W'; break;
				default: c1='\005'; break;
			}
			ac[k]=(char)(ac[k]^c1);
		}
		ss[n]=(new String(ac)).intern();
	}
	strings=ss;
}
}
