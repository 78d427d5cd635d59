package gr.cydetro.database.engine;

import gr.cydetro.baseArray.IntBaseArray;

/**
 * A projection of a base table: some of its fields and records. Row <code>i</code> of the view is
 * record <code>R.get(i)</code> of the base table. Fields of a type that has a view class are
 * wrapped in it; the other fields are shown through the base field, with rows mapped by
 * {@link #getValueAt(int, int)}.
 */
public class TableView extends Table
{
	static final long serialVersionUID = 12L;

	/** Row map: view row to base record */
	IntBaseArray R = new IntBaseArray();
	/**
	 * Both names refer to the same array as R, so a change through any of them shows in all three.
	 */
	IntBaseArray recordIndexes = R;
	IntBaseArray rowMap = R;
	Table baseTable;

	/**
	 * Leaves baseTable null, so the methods that delegate to it fail until a base table is set.
	 */
	public TableView() { super((TableDataSource) null); }

	TableView(Table base)
	{
		super((TableDataSource) null);
		baseTable = base;
		title = base.getTitle();
		metadata = base.getMetadata();
	}

	public Table getBaseTable() { return baseTable; }

	/** Base record of a view row */
	public int getBaseRecord(int row) { return R.get(row); }

	void addViewField(AbstractTableField base)
	{
		AbstractTableField f;
		// Only a field whose data type is exactly IntegerTableField.DATA_TYPE gets the integer
		// view class; other subclasses fall through and are shown through the base field.
		if(base instanceof IntegerTableField && base.getDataType() == IntegerTableField.DATA_TYPE)
			f = new IntegerTableFieldView((IntegerTableField) base);
		else if(base instanceof DateTableField)
			f = new DateTableFieldView((DateTableField) base);
		else if(base instanceof TimeTableField)
			f = new TimeTableFieldView((TimeTableField) base);
		else if(base instanceof ByteArrayTableField)
			f = new ByteArrayTableFieldView((ByteArrayTableField) base);
		else
			f = null;
		// A field without a view class is added as the base field object itself, so it is shared
		// with the base table.
		if(f != null)
		{
			f.a(this);
			fields.add(f);
		}
		else
			fields.add(base);
	}

	/** True when the field at <code>i</code> is a base field shown without a view class */
	boolean isBaseField(int i) { return !(fields.get(i) instanceof TableFieldView); }

	public Object getValueAt(int field, int row)
	{
		AbstractTableField f = getTableField(field);
		// View fields take the view row and base fields take the base record. With R = {4, 7}, row
		// 1 of a base field reads record 7.
		return f.getCell(isBaseField(field) ? R.get(row) : row);
	}

	public Object getValueAt(String field, int row) { return getValueAt(getFieldID(field), row); }

	public void setValueAt(int field, int row, Object value)
	{
		getTableField(field).setCell(isBaseField(field) ? R.get(row) : row, value);
	}

	public void setValueAt(String field, int row, Object value) { setValueAt(getFieldID(field), row, value); }

	/**
	 * Selection is kept by the base table per base record, so the row is mapped first.
	 */
	public boolean isRecordSelected(int row) { return baseTable.isRecordSelected(R.get(row)); }

	public long getCurrentTime() { return baseTable.getCurrentTime(); }

	public String getLocale() { return baseTable.getLocale(); }

	public RecordEntryStructure getRecordEntryStructure() { return baseTable.getRecordEntryStructure(); }
}
