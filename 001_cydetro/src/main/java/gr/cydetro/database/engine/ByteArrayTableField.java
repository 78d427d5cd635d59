/*
 * Holds a column of byte arrays, read and written through an ObjectFieldDataSource from source().
 * Values added before a source exists are kept in preTableDSFieldData. Several public and package
 * methods are thin aliases that route to getValue, a(int, Object) or a(Object), so every path
 * shares the same storage and conversion.
 */
package gr.cydetro.database.engine;

import gr.cydetro.baseArray.ObjectBaseArray;
import gr.cydetro.database.engine.exception.InvalidDataFormatException;

/**
 * A column of byte arrays (not edited in the grid).
 */
public class ByteArrayTableField extends AbstractTableField
{
	static final long serialVersionUID = 12L;
	public static final Class DATA_TYPE = byte[].class;
	/** Values kept before the field has a data source */
	ObjectBaseArray preTableDSFieldData = new ObjectBaseArray();
	java.util.HashMap savedLocaleData;
	String defaultLocale;

	public ByteArrayTableField() { this(null, false, true, false); }
	public ByteArrayTableField(String name, boolean indexed, boolean nulls, boolean unique) { super(name, indexed, nulls, unique); }

	public Class getDataType() { return DATA_TYPE; }
	public String getDataTypeName() { return "ByteArray"; }
	FieldDataSource createSource(TableDataSource tds) { return tds.createDataSource(this); }

	public Object getCellObject(int row) { return ((ObjectFieldDataSource) source()).get(row); }
	public byte[] getValue(int row) { return (byte[]) getCellObject(row); }
	public byte[] getCell(int row) throws gr.cydetro.database.engine.exception.InvalidCellAddressException { return (byte[]) super.getCell(row); }

	Object convert(Object value)
	{
		// Only byte[] is accepted; a String, for example, throws InvalidDataFormatException
		// carrying "java.lang.String".
		if(value instanceof byte[]) return value;
		throw new InvalidDataFormatException(value.getClass().getName());
	}

	/**
	 * Stores the value without convert, so this path does no type check.
	 */
	void a(int row, Object value)
	{
		((ObjectFieldDataSource) source()).set(row, value);
	}

	void a(Object value)
	{
		ObjectFieldDataSource ds = (ObjectFieldDataSource) source();
		// null bypasses convert, so an empty cell can be added both before and after the source
		// exists.
		if(ds == null) { preTableDSFieldData.add(value == null ? null : convert(value)); return; }
		ds.add(value == null ? null : convert(value));
	}

	/** Empties the cell of a row */
	public void clearRow(int row) { a(row, null); }
	public boolean isCalculatable() { return false; }

	public boolean setCell(int row, byte[] value) { return setCell(row, (Object) value); }
	public byte[] getCellBytes(int row) { return getValue(row); }
	byte[] a_2(int row) { return getValue(row); }
	byte[] b_2(int row) { return getValue(row); }
	public byte[] getRawCell(int row) { return getValue(row); }
	/**
	 * Always returns true, whatever the write did.
	 */
	boolean a(int row, byte[] value) { a(row, (Object) value); return true; }
	void storeCellBytes(int row, byte[] value) { a(row, (Object) value); }
	void a(byte[] value) { a((Object) value); }
	void addBytes(byte[] value) { a((Object) value); }
}
