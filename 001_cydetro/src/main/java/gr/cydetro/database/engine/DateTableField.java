/*
 * Holds a column of nullable CDate values, read and written through an ObjectFieldDataSource from
 * source(). Values added while no source exists are buffered in a CDateBaseArray. convert turns
 * CDate, java.util.Date, numbers and text into CDate before they are added. Searches map an
 * operator string to an AbstractDateComparator and wrap it with a CDate operand in a
 * DatePredicate. findNext then advances a DateFieldDataIterator until a cell satisfies it.
 */
package gr.cydetro.database.engine;

import gnu.trove.TLongArrayList;
import gr.cydetro.baseArray.*;
import gr.cydetro.database.engine.exception.InvalidDataFormatException;

import java.util.HashMap;

/**
 * A column of CDate values. An empty cell holds null.
 */
public class DateTableField extends SearchableTableField
{
	static final long serialVersionUID = 12L;
	public static final Class DATA_TYPE = CDate.class;
	/** Values kept before the field has a data source */
	CDateBaseArray preTableDSFieldData = new CDateBaseArray();
	java.util.HashMap savedLocaleData;
	String defaultLocale;

	/**
	 * "!=" and "<>" are two spellings of one operator, each mapped to its own
	 * DateNotEqualComparator instance.
	 */
	static final HashMap comparators = new HashMap();
	static
	{
		comparators.put("=", new DateEqualsComparator());
		comparators.put("!=", new DateNotEqualComparator());
		comparators.put("<>", new DateNotEqualComparator());
		comparators.put("<", new DateLessThanComparator());
		comparators.put("<=", new DateLessOrEqualComparator());
		comparators.put(">", new DateGreaterThanComparator());
		comparators.put(">=", new DateGreaterOrEqualComparator());
	}

	public DateTableField() { this(null, false, true, false); }
	public DateTableField(String name, boolean indexed, boolean nulls, boolean unique) { super(name, indexed, nulls, unique); }

	public static boolean isNull(Object value) { return value == null; }
	public static AbstractDateComparator getComparator(String operator) { return (AbstractDateComparator) comparators.get(operator); }
	public HashMap getComparators() { return comparators; }
	public ObjectComparator getComparatorFor(String operator) { return getComparator(operator); }

	public Class getDataType() { return DATA_TYPE; }
	public String getDataTypeName() { return "CDate"; }
	FieldDataSource createSource(TableDataSource tds) { return tds.createDataSource(this); }

	public Object getCellObject(int row) { return ((ObjectFieldDataSource) source()).get(row); }
	public CDate getDate(int row) { return (CDate) getCellObject(row); }
	public CDate getCellDate(int row) { return (CDate) getCellObject(row); }
	CDate b_2(int row) { return (CDate) getCellObject(row); }
	CDate a_2(int row) { return (CDate) getCellObject(row); }
	/**
	 * Unlike getDate and getCellDate, this calls checkRow before reading the cell.
	 */
	public CDate getCell(int row) { checkRow(row); return (CDate) getCellObject(row); }
	public ObjectBaseArray getDataBaseArray()
	{
		// The capacity is at least 1 even when the count is zero; every cell, nulls included, is
		// copied in row order.
		ObjectBaseArray r = new ObjectBaseArray(Math.max(b_3(), 1));
		for(int i = 0; i < b_3(); i++) r.add(getCellObject(i));
		return r;
	}

	Object convert(Object value)
	{
		if(value instanceof CDate) return value;
		if(value instanceof java.util.Date) return new CDate((java.util.Date) value);
		// A Number is narrowed with longValue, so 1.9 becomes 1 before it reaches the CDate
		// constructor.
		if(value instanceof Number) return new CDate(((Number) value).longValue());
		// Any other value goes through its trimmed text and the format from Table.dateFormat(); a
		// ParseException becomes InvalidDataFormatException carrying the original text.
		try { return new CDate(Table.dateFormat().parse(value.toString().trim())); }
		catch(java.text.ParseException e) { throw new InvalidDataFormatException(value.toString()); }
	}

	/**
	 * Stores the value as given, without convert, so it should already be a CDate or null.
	 */
	void a(int row, Object value) { ((ObjectFieldDataSource) source()).set(row, value); }

	void a(Object value)
	{
		ObjectFieldDataSource ds = (ObjectFieldDataSource) source();
		if(ds == null) { preTableDSFieldData.add(value == null ? null : (CDate) convert(value)); return; }
		// Unlike the buffered branch, the converted value is passed on without a CDate cast.
		ds.add(value == null ? null : convert(value));
	}

	// ---------------------------------------------------------------- search
	public IntBaseArray getOrder(ObjectComparator comparator) { return orderOf(0, b_3() - 1, comparator, null); }
	public IntBaseArray getOrder(int offset, int last, ObjectComparator comparator, QueryParams queryParams)
	{ return orderOf(offset, last, comparator, queryParams); }
	public FieldDataIterator iterator() { return new DateFieldDataIterator(RecordSet.all(b_3()), 0, this); }
	public FieldDataIterator iterator(int offset) { return new DateFieldDataIterator(RecordSet.all(b_3()), offset, this); }
	public FieldDataIterator iterator(RecordSet set, int id) { return new DateFieldDataIterator(set, id, this); }
	public SecondPredicateComparator createExpression(ObjectComparator comparator, Object value, QueryParams params)
	{ return new DatePredicate((AbstractDateComparator) comparator, (CDate) value, params); }
	/**
	 * Leaves the iterator on the first row whose cell satisfies the predicate, or at its end when
	 * none does.
	 */
	public void findNext(FieldDataIterator iterator, SecondPredicateComparator expression)
	{
		DatePredicate predicate = (DatePredicate) expression;
		for(; !iterator.atEnd(); iterator.advance())
			if(predicate.execute((CDate) getCellObject(iterator.getIndex()))) return;
	}
	boolean matchesAt(int at, ObjectComparator comparator, AbstractTableField field, int o) { return a(at, comparator, field, o); }
	public boolean compareTo(int at, ObjectComparator comparator, Object value) { return compareCell(at, comparator, value); }
}
