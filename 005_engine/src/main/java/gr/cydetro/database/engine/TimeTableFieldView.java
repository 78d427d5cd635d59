/*
 * Presents a time field of a TableView by forwarding reads, writes and comparisons to a field of
 * the underlying base table. Each view row is first translated to a base row through the view
 * table's rowMap. The view's row count is the size of that map, so getData and getDataArray copy
 * values out in view order. Operations that add keys or bulk values are rejected with a
 * RuntimeException. When the field is restored from stored state only the base field's name is
 * kept, and a(Table) must run afterwards to look the field up in the base table.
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

/**
 * Class that represents the view of one time field
 */
public class TimeTableFieldView extends TimeTableField implements TableFieldView {
  
  public static final int FORMAT_VERSION=1;
  static final long serialVersionUID=12L;
  
  /**
   * Field of the base table that holds the real data; it stays null after a restore until a(Table)
   * resolves baseFieldName.
   */
  TimeTableField baseField=null;
  private TableView table=null;
	private String baseFieldName=null;
	
  public TimeTableFieldView() {
    
  }
  
  /**
   * Constructs a View field based on a given Time 
   * Table Field 
   * @param baseField Field to base this view field
   */
  protected TimeTableFieldView(TimeTableField baseField) {
    // Copies the name and the three settings held in the base field's p object, so the view starts
    // with the same attributes as its base.
    super(baseField.getName(),baseField.p.a,baseField.p.b,baseField.p.c);
    this.baseField=baseField;
  }
  
  /**
   * Binds the view to its table and, after a restore, resolves the base field by name in the
   * view's base table. Calling again with the same table does nothing. The stored name is cleared
   * whether or not the lookup succeeds, so a failed lookup only prints a message and leaves
   * baseField null.
   */
  void a(Table t) {
  	if(table==t) return;
  	super.o=super.table=t;
  	table=(TableView)super.o;
  	if(baseField!=null) return;
		if(baseFieldName==null) return;
  	try {
    	baseField=(TimeTableField)table.getBaseTable().getTableField(baseFieldName);
  	} catch(InvalidFieldNameException e) {
  		System.out.println(stringTable[2]);
  	}
  	baseFieldName=null;  	
  }
  
  /**
   * Returns the underlying base table field of this view field
   * @return Base field of this view field
   */
  public AbstractTableField getBaseField() {
    return baseField;
  }
  
  /**
   * Sets the name of the field
   * @param name New name of this field
   */
  protected void setName(String name) {
    super.setName(name);
  }
  
  /**
   * The base field is updated first; if it throws AttributeLockedException the view's own setting
   * is left unchanged.
   */
  protected void setCalculated(boolean calculated,String formula,String mapField,IntBaseArray redirects) throws AttributeLockedException {
    baseField.setCalculated(calculated,formula,mapField,redirects);
    super.setCalculated(calculated,formula,mapField,redirects);
  }     
    
  protected void setCalcFieldResetAllowed(boolean allowed) {
    baseField.setCalcFieldResetAllowed(allowed);
    super.setCalcFieldResetAllowed(allowed);  
  }
    
  protected void setFieldKeyAttributeChangeAllowed (boolean allowed) {
    // The argument is ignored and false is always passed on.
    super.setFieldKeyAttributeChangeAllowed(false);
  }  
    
  protected void setCalcFieldFormulaChangeAllowed(boolean allowed) {
    super.setCalcFieldFormulaChangeAllowed(allowed);
  }  

  /**
   * Adding keys through a view is refused.
   */
  void a(int row) throws DuplicateKeyException,NullTableKeyException {
    throw new RuntimeException(stringTable[1]);
  }
      
  public CTime getCell(int row) throws InvalidCellAddressException {  
	// Translates the view row to a base row, for example view row 2 mapped to base row 7 returns
	// the base field's cell 7.
	return (CTime) baseField.getCell(table.rowMap.get(row));
  }
  
  public Object getCellObject(int row) throws InvalidCellAddressException {
    return baseField.getCellObject(table.rowMap.get(row));
  }
  
  CTime b_2(int row) {
    return (baseField.b_2(table.rowMap.get(row)));
  }
  
  public boolean setCell(int row,Object val) throws AttributeLockedException,InvalidCellAddressException,InvalidDataFormatException,NullTableKeyException,DuplicateKeyException {
  	return baseField.setCell(table.rowMap.get(row),val);
  }
  
  void addKeyRange(int start,int count) throws DuplicateKeyException,NullTableKeyException { 
    throw new RuntimeException(stringTable[1]);
  }

  void a(int row,Object val) {
      baseField.a(table.rowMap.get(row),val);
  }
          
  void setBooleanValue(int row,Boolean val) {
    baseField.a(table.rowMap.get(row),(Object) val);
  }

  CTime getTime(int row)   {
    return (baseField.getTime(table.rowMap.get(row)));
  }
  
  void a(Object val) {
    baseField.a(val);
  }
  
  void b(int row) {
    // Nothing to do for a view field.
  }
  
  /**
   * Row count of the view, taken from the size of its row map rather than from the base field.
   */
  int b_3() {
    return (table.rowMap.size());
  }  
  
 
  /**
   * Builds a new array with one entry per view row, each read through getTime so it follows the
   * row map.
   */
  public ArrayBase getData()  {
    	int count=b_3();
    	CTimeBaseArray a=new CTimeBaseArray(count);
    	for(int i=0;i<count;i++)
    		a.add(getTime(i));
    	return a;    
  }
    
  /**
   * Scans view rows start to end inclusive and asks the base field to search only the single
   * mapped row; a match returns the view row, not the base row, and no match returns -1.
   */
  public int indexOf(int start,int end,Object val) {
    for(int i=start;i<=end;i++) {
      int pos=table.rowMap.get(i);
      if(baseField.indexOf(pos,pos,val)==pos) return i;
    }
    return -1;
  }
  
    
  public Object[] getDataArray() {
  	CTime[] arr=new CTime[b_3()];
  	for(int i=0;i<arr.length;i++)
    	arr[i]=getTime(i);
  	return arr;   
  } 
  
  /**
   * Bulk loading of values is not supported on a view.
   */
  void a(ArrayList vals) {
  	throw new RuntimeException(stringTable[0]);
  }
    
  public boolean compareTo(int row,ObjectComparator op,Boolean value) {
  	return baseField.compareTo(table.rowMap.get(row),op,value);
  } 
  boolean a(int row,ObjectComparator operator,AbstractTableField field,int fieldRow) {
  	return baseField.a(table.rowMap.get(row),operator,field,fieldRow);
  }
    
  public boolean compareTo(int row,ObjectComparator op,Object val) {
  	return baseField.compareTo(table.rowMap.get(row),op,val);
  }
  
  /**
   * Orders the whole range 0 to size minus one; the comparator must be a TimeComparator or the
   * cast fails.
   */
  public IntBaseArray getOrder(ObjectComparator comp) {
    ObjectBaseArray b=getDataBaseArray();
    return getOrder(b,0,b.size()-1,(TimeComparator)comp,null);
  }
  
  public IntBaseArray getOrder(int start,int end,ObjectComparator comp,QueryParams params) {
    ObjectBaseArray b=getDataBaseArray();
    return getOrder(b,start,end,(TimeComparator)comp,params);
  }
  
  public boolean compareTo(int row,BooleanComparator op,Boolean val) {
    return (baseField.compareTo(table.rowMap.get(row),op,val));
  }
    
  /**
   * Pushes the value onto the base field through the same call that a(Object) uses.
   */
  void pushValue(Object obj) {
   baseField.a(obj);         
  }  
  
  Object c() {
    return baseField.c();
  }
  
  void d() {
    baseField.d();
  }
  
  /**
   * Adds the base field's name to the inherited state so applyState can later record it for
   * a(Table) to resolve.
   */
  public StorageStructure recordState() {
  	StorageStructure s=super.recordState();
  	s.put(stringTable[3],baseField.getName());
  	return s;
  }

  public void writeExternal(ObjectOutput oout) throws IOException {
  	oout.writeObject(recordState());
  }
  
  /**
   * Only the name is restored here; the base field itself is found when the view is next bound to
   * a table.
   */
  public void applyState(StorageStructure s) {
  	super.applyState(s);
  	baseFieldName=(String)s.get(stringTable[3]);
  }

  public void readExternal(ObjectInput oin) throws IOException,ClassNotFoundException {
  	applyState((StorageStructure)oin.readObject());
  }

  private static String[] stringTable;
  /**
   * Filled once by the static initializer below, before any method reads the table.
   */
  private static void initStringTable() {
		stringTable=new String[] {
			/*    0 */ decodeString(""),
			/*    1 */ decodeString(""),
			/*    2 */ decodeString(""),
			/*    3 */ decodeString("")
		};
	}
	static {
		initStringTable();
	}

  // Decodes an XOR-encoded string constant
  private static String decodeString(String s) {
    // Each character is combined with one of five keys picked by its position modulo 5, so the key
    // cycle repeats every five characters.
    char[] chars=s.toCharArray();
    for(int i=0;i<chars.length;i++) {
      int key;
      switch(i%5) {
        case 0: key=8; break;
        case 1: key=79; break;
        case 2: key=52; break;
        case 3: key=6; break;
        default: key=95; break;
      }
      chars[i]=(char)(chars[i]^key);
    }
    // The result is interned, so equal decoded strings share one instance.
    return new String(chars).intern();
  }
  
}
