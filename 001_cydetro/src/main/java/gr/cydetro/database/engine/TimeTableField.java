/*
 * Stores and searches a column of CTime cells held in an ObjectFieldDataSource. Values added
 * before a data source exists are buffered in preTableDSFieldData; after that, a(Object) converts
 * each value and appends it to the source. Searches map an operator string to a shared comparator,
 * wrap it with a CTime into a TimePredicate, and scan cells through a TimeFieldDataIterator.
 */
package gr.cydetro.database.engine;

import gnu.trove.TLongArrayList;
import gr.cydetro.baseArray.*;
import gr.cydetro.database.engine.exception.InvalidDataFormatException;

import java.util.HashMap;

/**
 * A column of CTime values. An empty cell holds null.
 */
public class TimeTableField extends SearchableTableField
{
	static final long serialVersionUID = 12L;
	public static final Class DATA_TYPE = CTime.class;
	/** Values kept before the field has a data source */
	CTimeBaseArray preTableDSFieldData = new CTimeBaseArray();
	java.util.HashMap savedLocaleData;
	String defaultLocale;

	/**
	 * One static map shared by every instance; "!=" and "<>" both map to the not-equal comparator,
	 * and an unknown operator makes getComparator return null.
	 */
	static final HashMap comparators = new HashMap();
	static
	{
		comparators.put("=", new TimeEqualComparator());
		comparators.put("!=", new TimeNotEqualComparator());
		comparators.put("<>", new TimeNotEqualComparator());
		comparators.put("<", new TimeLessThanComparator());
		comparators.put("<=", new TimeLessOrEqualComparator());
		comparators.put(">", new TimeGreaterThanComparator());
		comparators.put(">=", new TimeGreaterOrEqualComparator());
	}

	public TimeTableField() { this(null, false, true, false); }
	public TimeTableField(String name, boolean indexed, boolean nulls, boolean unique) { super(name, indexed, nulls, unique); }

	public static boolean isNull(Object value) { return value == null; }
	public static TimeComparator getComparator(String operator) { return (TimeComparator) comparators.get(operator); }
	public HashMap getComparators() { return comparators; }
	public ObjectComparator getComparatorFor(String operator) { return getComparator(operator); }

	public Class getDataType() { return DATA_TYPE; }
	public String getDataTypeName() { return "CTime"; }
	FieldDataSource createSource(TableDataSource tds) { return tds.createDataSource(this); }

	public Object getCellObject(int row) { return ((ObjectFieldDataSource) source()).get(row); }
	CTime getTime(int row) { return (CTime) getCellObject(row); }
	public CTime getTimeAt(int row) { return (CTime) getCellObject(row); }
	public CTime getCellTime(int row) { return (CTime) getCellObject(row); }
	CTime b_2(int row) { return (CTime) getCellObject(row); }
	/**
	 * The capacity is kept at 1 or more even when b_3() returns 0; cells are then added in row
	 * order from 0.
	 */
	public ObjectBaseArray getDataBaseArray()
	{
		ObjectBaseArray r = new ObjectBaseArray(Math.max(b_3(), 1));
		for(int i = 0; i < b_3(); i++) r.add(getCellObject(i));
		return r;
	}

	/**
	 * Accepts a CTime as is and wraps a Date. A Number is read through longValue, so 12.9 becomes
	 * 12. Anything else is trimmed text parsed with Table.timeFormat(), and a parse failure
	 * becomes InvalidDataFormatException carrying that text.
	 */
	Object convert(Object value)
	{
		if(value instanceof CTime) return value;
		if(value instanceof java.util.Date) return new CTime((java.util.Date) value);
		if(value instanceof Number) return new CTime(((Number) value).longValue());
		try { return new CTime(Table.timeFormat().parse(value.toString().trim())); }
		catch(java.text.ParseException e) { throw new InvalidDataFormatException(value.toString()); }
	}

	/**
	 * Stores the value into the row as given, with no conversion.
	 */
	void a(int row, Object value) { ((ObjectFieldDataSource) source()).set(row, value); }

	void a(Object value)
	{
		ObjectFieldDataSource ds = (ObjectFieldDataSource) source();
		// Null skips convert and is stored as an empty cell.
		if(ds == null) { preTableDSFieldData.add(value == null ? null : (CTime) convert(value)); return; }
		ds.add(value == null ? null : convert(value));
	}

	// ---------------------------------------------------------------- search
	public IntBaseArray getOrder(ObjectComparator comparator) { return orderOf(0, b_3() - 1, comparator, null); }
	public IntBaseArray getOrder(int offset, int last, ObjectComparator comparator, QueryParams queryParams)
	{ return orderOf(offset, last, comparator, queryParams); }
	public FieldDataIterator iterator() { return new TimeFieldDataIterator(RecordSet.all(b_3()), 0, this); }
	public FieldDataIterator iterator(int offset) { return new TimeFieldDataIterator(RecordSet.all(b_3()), offset, this); }
	public FieldDataIterator iterator(RecordSet set, int id) { return new TimeFieldDataIterator(set, id, this); }
	/**
	 * The value is cast to CTime, so it must already be converted before the predicate is built.
	 */
	public SecondPredicateComparator createExpression(ObjectComparator comparator, Object value, QueryParams params)
	{ return new TimePredicate((TimeComparator) comparator, (CTime) value, params); }
	public void findNext(FieldDataIterator iterator, SecondPredicateComparator expression)
	{
		TimePredicate predicate = (TimePredicate) expression;
		// Stops with the iterator on the first matching cell; with no match the iterator is left
		// at its end.
		for(; !iterator.atEnd(); iterator.advance())
			if(predicate.execute((CTime) getCellObject(iterator.getIndex()))) return;
	}
	boolean matchesAt(int at, ObjectComparator comparator, AbstractTableField field, int o) { return a(at, comparator, field, o); }
	public boolean compareTo(int at, ObjectComparator comparator, Object value) { return compareCell(at, comparator, value); }
}
