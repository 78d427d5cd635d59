/*
 * Stores a column of long values, with NULL (Long.MIN_VALUE + 1) as the marker for an empty cell.
 * The object API turns that marker into null and back. One static operator-to-comparator map is
 * shared by every instance and serves both LogicalExpression and the search methods. Writes go
 * through convert and into the LongFieldDataSource. Values appended before a data source exists
 * are buffered in preTableDSFieldData. Searches wrap a comparator and operand in a
 * LongSecondPredicate and walk a FieldDataIterator until the predicate holds.
 */
package gr.cydetro.database.engine;

import gnu.trove.TLongArrayList;
import gr.cydetro.baseArray.*;
import gr.cydetro.database.engine.exception.InvalidDataFormatException;

import java.util.HashMap;

/**
 * A column of long values. An empty cell holds Long.MIN_VALUE + 1.
 */
public class LongTableField extends SearchableTableField
{
	static final long serialVersionUID = 12L;
	public static final Class DATA_TYPE = Long.class;
	/** The value of an empty cell */
	public static final long NULL = Long.MIN_VALUE + 1;
	/** Values kept before the field has a data source */
	TLongArrayList preTableDSFieldData = new TLongArrayList();
	java.util.HashMap savedLocaleData;
	String defaultLocale;

	/**
	 * Holds only the seven keys "=", ">", ">=", "<=", "<", "!=" and "<>". Any other operator gets
	 * null, which LogicalExpression reports as an invalid expression.
	 */
	static final HashMap comparators = new HashMap();
	static
	{
		comparators.put("=", new LongEqualComparator());
		comparators.put(">", new LongGreater());
		comparators.put(">=", new LongGreaterOrEqualComparator());
		comparators.put("<=", new LongLessEqual());
		// The NULL marker lies below almost every long, so without the left-side check an empty
		// cell would count as less than, for example, 5.
		comparators.put("<", new LongComparator() { public boolean execute(long l, long r) { return l != NULL && l < r; } });
		// No marker check here, so an empty cell is unequal to 5 and matches.
		comparators.put("!=", new LongComparator() { public boolean execute(long l, long r) { return l != r; } });
		// The same comparator instance is registered under both spellings.
		comparators.put("<>", comparators.get("!="));
	}

	public LongTableField() { this(null, false, true, false); }
	public LongTableField(String name, boolean indexed, boolean nulls, boolean unique) { super(name, indexed, nulls, unique); }

	public static boolean isNull(long value) { return value == NULL; }
	public static LongComparator getComparator(String operator) { return (LongComparator) comparators.get(operator); }
	public HashMap getComparators() { return comparators; }
	public ObjectComparator getComparatorFor(String operator) { return getComparator(operator); }

	public Class getDataType() { return DATA_TYPE; }
	public String getDataTypeName() { return "Long"; }
	FieldDataSource createSource(TableDataSource tds) { return tds.createDataSource(this); }

	AbstractFieldIndex createIndex() { return new LongFieldIndex(this); }
	/**
	 * Null keys are mapped to the NULL marker, so the index files empty cells under that single
	 * value.
	 */
	Object indexKey(Object v) { return v == null ? Long.valueOf(NULL) : v; }

	/** The stored value of a row (Long.MIN_VALUE + 1 when empty) */
	public long getValue(int row) { return ((LongFieldDataSource) source()).get(row); }
	public long getRawValue(int row) { return getValue(row); }
	long b_4(int row) { return getValue(row); }
	public long getLong(int row) { return getValue(row); }

	public Object getCellObject(int row)
	{
		long v = getValue(row);
		// The marker becomes null, so condition comparators receive null for empty cells.
		return v == NULL ? null : Long.valueOf(v);
	}

	/**
	 * A long equal to the marker is passed on as null, so it is stored as an empty cell.
	 */
	public boolean setCell(int row, long value) { return setCell(row, value == NULL ? null : Long.valueOf(value)); }
	public void setRawValue(int row, long value) { ((LongFieldDataSource) source()).set(row, value); }
	void b(int row, long value) { ((LongFieldDataSource) source()).set(row, value); }

	Object c() { return null; }

	/**
	 * Long passes through as is. Another Number is cut by longValue (a Double 3.9 becomes 3).
	 * Anything else is parsed from its trimmed text (" 42 " gives 42). Text that is not a number
	 * raises InvalidDataFormatException.
	 */
	Object convert(Object value)
	{
		if(value instanceof Long) return value;
		if(value instanceof Number) return Long.valueOf(((Number) value).longValue());
		try { return Long.valueOf(Long.parseLong(value.toString().trim())); }
		catch(NumberFormatException e) { throw new InvalidDataFormatException(value.toString()); }
	}

	void a(int row, Object value)
	{
		((LongFieldDataSource) source()).set(row, value == null ? NULL : ((Number) value).longValue());
	}

	void a(Object value)
	{
		LongFieldDataSource ds = (LongFieldDataSource) source();
		// Before a data source exists, converted values are buffered in preTableDSFieldData
		// instead.
		if(ds == null) { preTableDSFieldData.add(value == null ? NULL : ((Number) convert(value)).longValue()); return; }
		ds.add(value == null ? NULL : ((Number) convert(value)).longValue());
	}

	// ---------------------------------------------------------------- search
	public IntBaseArray getOrder(ObjectComparator comparator) { return orderOf(0, b_3() - 1, comparator, null); }
	public IntBaseArray getOrder(int offset, int last, ObjectComparator comparator, QueryParams queryParams)
	{ return orderOf(offset, last, comparator, queryParams); }
	public FieldDataIterator iterator() { return new LongFieldDataIterator(RecordSet.all(b_3()), 0, this); }
	public FieldDataIterator iterator(int offset) { return new LongFieldDataIterator(RecordSet.all(b_3()), offset, this); }
	public FieldDataIterator iterator(RecordSet set, int id) { return new LongFieldDataIterator(set, id, this); }
	public SecondPredicateComparator createExpression(ObjectComparator comparator, Object value, QueryParams params)
	{ return new LongSecondPredicate((LongComparator) comparator, value == null ? null : Long.valueOf(((Number) value).longValue()), params); }
	public void findNext(FieldDataIterator iterator, SecondPredicateComparator expression)
	{
		LongSecondPredicate predicate = (LongSecondPredicate) expression;
		// Stops on the first matching row and leaves the iterator there, or at its end when none
		// matches.
		for(; !iterator.atEnd(); iterator.advance())
			if(predicate.execute(getValue(iterator.getIndex()))) return;
	}
	boolean matchesAt(int at, ObjectComparator comparator, AbstractTableField field, int o) { return a(at, comparator, field, o); }
	public boolean compareTo(int at, ObjectComparator comparator, Object value) { return compareCell(at, comparator, value); }
}
