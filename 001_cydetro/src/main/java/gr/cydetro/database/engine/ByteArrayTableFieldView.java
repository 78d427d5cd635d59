/*
 * Presents a byte-array table field as seen through a TableView. Each view row index is translated
 * through the parent view's R list into a row of the underlying field v, and reads and writes are
 * forwarded there. Saved state holds only the underlying field's name, so after readExternal or
 * applyState, a(Table) must run to bind the view and look up v in the base table. Row insertion
 * and whole-list replacement throw RuntimeException instead of acting on the view.
 */
package gr.cydetro.database.engine;

import gr.cydetro.baseArray.ArrayBase;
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

public class ByteArrayTableFieldView extends ByteArrayTableField
													implements TableFieldView
						
{
	public static final int FORMAT_VERSION = 1;
	static final long serialVersionUID = 12L;
	
	ByteArrayTableField v;				 //Underlying, original field
	private TableView w;					       //The parent TableView
	/**
	 * Holds the underlying field's name only between applyState and a(Table), which clears it.
	 */
	private String x;    //The name of the underlying field
	
	public ByteArrayTableFieldView()	//Used for serialization
	{
		super();
		
		v = null;
		w = null;
		x = null;
	}
	
	protected ByteArrayTableFieldView(ByteArrayTableField baseField)
	{
		// The view takes the underlying field's name and the three settings held in its p.
		super(baseField.getName(), baseField.p.a, baseField.p.b, baseField.p.c);
		
		v = baseField;
		w = null; //Set later by a(Table table)
		x = null;
	}

	@Override
	void a(Table table) //Binds this view to its parent TableView and resolves the underlying field by name
	{
		// Binding the same table again does nothing, so the name lookup below runs at most once
		// per binding.
		if(w == table) return;
		o = table;
		w = (TableView) o;
		
		// A view built from a field already has v; only a restored view has to resolve it by name.
		if(v != null) return;
		if(x == null) return;
		try
		{
			// Looks the name up in the view's base table; if that throws
			// InvalidFieldNameException, a message is printed and v is left null.
			v = (ByteArrayTableField)w.getBaseTable().getTableField(x);
		}
		catch(InvalidFieldNameException e)
		{
			System.out.println(strings[0]);
		}
		// Cleared whether or not the lookup succeeded, so a later binding does not retry it.
		x = null;
	}

	@Override
	public AbstractTableField getBaseField()
	{
		return v;
	}

	@Override
	protected void setName(String n)
	{
		super.setName(n);
	}
	@Override
	protected void setFieldKeyAttributeChangeAllowed(boolean a)
	{
		// Ignores its argument and always passes false, so the view never allows key attribute
		// changes.
		super.setFieldKeyAttributeChangeAllowed(false);
	}
	@Override
	protected void setCalcFieldFormulaChangeAllowed(boolean a)
	{
		super.setCalcFieldFormulaChangeAllowed(a);
	}

	@Override
	void a(int index) throws DuplicateKeyException, NullTableKeyException { throw new RuntimeException(strings[3]); }
	@Override
	public byte[] getValue(int index) throws InvalidCellAddressException { return v.getValue(w.R.get(index)); }
	@Override
	public byte[] getCell(int index) throws InvalidCellAddressException { return v.getCell(w.R.get(index)); }
	@Override
	public Object getCellObject(int i) throws InvalidCellAddressException { return v.getCellObject(w.R.get(i)); }
	@Override
	byte[] a_2(int index) { return v.a_2(w.R.get(index)); }
	@Override
	public boolean setCell(int index, Object o) throws AttributeLockedException, InvalidCellAddressException, InvalidDataFormatException, NullTableKeyException, DuplicateKeyException { return v.setCell(w.R.get(index), o); }
	@Override
	public boolean setCell(int index, byte[] array) throws AttributeLockedException, InvalidCellAddressException, InvalidDataFormatException, NullTableKeyException, DuplicateKeyException { return v.setCell(w.R.get(index), array); }
	void a(int ind1, int ind2) throws DuplicateKeyException, NullTableKeyException { throw new RuntimeException(strings[3]); }
	@Override
	boolean a(int index, byte[] value) { return v.a(w.R.get(index), value); }
	@Override
	void a(int index, Object o) { v.a(w.R.get(index), o); }
	void a_3(int index, byte[] array) { v.a(w.R.get(index), (Object) array); }
	@Override
	byte[] b_2(int index) { return v.b_2(w.R.get(index)); }
	@Override
	void b(int index) { }
	/**
	 * Counts the rows of the view mapping, not the rows of the underlying field.
	 */
	@Override
	int b_3() { return w.R.size(); }

	@Override
	public ArrayBase getData()
	{
		int size = b_3();
		ObjectBaseArray ab = new ObjectBaseArray(size);
		
		for(int i=0;i<size;i++)
		{
			ab.add(b_2(i));
		}
		return ab;
	}
	@Override
	public int indexOf(int start, int end, Object o)
	{
		// The end index is inclusive, and the index returned is a view index, not an underlying
		// one.
		for(int i=start;i<=end;i++)
		{
			int index = w.R.get(i);
			// Searches one underlying row, passing it as both start and end; a hit is when that
			// same index comes back.
			if(v.indexOf(index, index, o) == index) return i;
		}
		return -1;
	}
	@Override
	public Object[] getDataArray()
	{
		byte[][] array = new byte[b_3()][];
		
		for(int i=0;i<array.length;i++)
			array[i] = b_2(i);
		return array;
	}
	@Override
	public ObjectBaseArray getDataBaseArray()
	{
		int size = b_3();
		ObjectBaseArray ab = new ObjectBaseArray(size);
		
		// Items are inserted at i in ascending order, which gives the same order as appending in
		// getData.
		for(int i=0;i<size;i++)
			ab.add(i, b_2(i));
		
		return ab;
	}
	@Override
	public ArrayList getDataArrayList()
	{
		int size = b_3();
		ArrayList al = new ArrayList(size);
		
		for(int i=0;i<size;i++)
			al.add(i, b_2(i));
		return al;
	}
	@Override
	void a(ArrayList array) { throw new RuntimeException(strings[2]); }
	@Override
	void a(Object o) { v.a(o); }
	@Override
	void a(byte[] array) { v.a(array); }

	@Override
	Object c() { return v.c(); }

	@Override
	void d()  { v.d(); }
	
	@Override
	public StorageStructure recordState()
	{
		// Adds the underlying field's name to the superclass state, under the same key that
		// applyState reads back.
		StorageStructure sc = super.recordState();
		
		//Name of the underlying field
		sc.put(strings[1], v.getName());
		return sc;
	}
	@Override
	public void writeExternal(ObjectOutput out) throws IOException { out.writeObject(recordState()); }

	@Override
	public void applyState(StorageStructure sc)
	{
		super.applyState(sc);
		
		// Only the name is restored here; v is looked up later, when a(Table) binds the view.
		x = (String)sc.get(strings[1]);
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException { applyState((StorageStructure)in.readObject()); }
	
	private static final String[] strings;
	static
	{
		String[] encoded = { "", "", "", "" };
		strings = new String[encoded.length];
		for(int i=0;i<encoded.length;i++)
			strings[i] = decode(encoded[i]);
	}

	//Decodes an encoded string constant
	private static String decode(String s)
	{
		char[] chars = s.toCharArray();
		for(int i=0;i<chars.length;i++)
		{
			int key;
			switch(i % 5)
			{
				case 0: key = 33; break;
				case 1: key = 77; break;
				case 2: key = 11; break;
				case 3: key = 60; break;
				default: key = 78; break;
			}
			chars[i] ^= key;
		}
		return new String(chars).intern();
	}
}
