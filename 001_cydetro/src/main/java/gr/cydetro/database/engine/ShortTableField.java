/*
 * Stores a column of 16-bit integers in which Short.MIN_VALUE + 1 marks an empty cell; the
 * object-facing methods turn that marker into null and back. Reads and writes go through the
 * ShortFieldDataSource returned by source(), and values appended before any source exists are kept
 * in preTableDSFieldData. Searching reuses the integer comparators and IntPredicate by widening
 * each short to int. The static comparators map is shared by every instance.
 */
package gr.cydetro.database.engine;

import gnu.trove.TLongArrayList;
import gr.cydetro.baseArray.*;
import gr.cydetro.database.engine.exception.InvalidDataFormatException;

import java.util.HashMap;

/**
 * A column of short values. An empty cell holds Short.MIN_VALUE + 1.
 */
public class ShortTableField extends SearchableTableField
{
	static final long serialVersionUID = 12L;
	/**
	 * Table.createField compares a requested class with this object by identity to decide when to
	 * build a short field.
	 */
	public static final Class DATA_TYPE = Short.class;
	/** The value of an empty cell */
	public static final short NULL = Short.MIN_VALUE + 1;
	/** Values kept before the field has a data source */
	ShrtBaseArray preTableDSFieldData = new ShrtBaseArray();
	java.util.HashMap savedLocaleData;
	String defaultLocale;

	/**
	 * Operator text maps to integer comparators because values are widened to int before
	 * comparing. "!=" and "<>" get separate but equivalent instances. An operator missing from the
	 * map makes getComparator return null. The map is static, so a change to it affects every
	 * short field.
	 */
	static final HashMap comparators = new HashMap();
	static
	{
		comparators.put("=", new IntEqualComparator());
		comparators.put("!=", new IntNotEqualComparator());
		comparators.put("<>", new IntNotEqualComparator());
		comparators.put("<", new IntLessThanComparator());
		comparators.put("<=", new IntLessOrEqualComparator());
		comparators.put(">", new IntGreaterThanComparator());
		comparators.put(">=", new IntGreaterOrEqualComparator());
	}

	/**
	 * The four-argument constructor takes (name, indexed, nulls, unique), so this field has no
	 * name, no index, allows empty cells and does not require unique values.
	 */
	public ShortTableField() { this(null, false, true, false); }
	public ShortTableField(String name, boolean indexed, boolean nulls, boolean unique) { super(name, indexed, nulls, unique); }

	public static boolean isNull(short value) { return value == NULL; }
	public static AbstractIntComparator getComparator(String operator) { return (AbstractIntComparator) comparators.get(operator); }
	public HashMap getComparators() { return comparators; }
	public ObjectComparator getComparatorFor(String operator) { return getComparator(operator); }

	public Class getDataType() { return DATA_TYPE; }
	public String getDataTypeName() { return "Short"; }
	FieldDataSource createSource(TableDataSource tds) { return tds.createDataSource(this); }

	AbstractFieldIndex createIndex() { return new IntFieldIndex(this); }
	/**
	 * A null value becomes the empty marker, so empty cells share a single index key; other
	 * Numbers go through intValue, e.g. Short 7 becomes Integer 7.
	 */
	Object indexKey(Object v) { return Integer.valueOf(v == null ? NULL : ((Number) v).intValue()); }

	/** The stored value of a row (Short.MIN_VALUE + 1 when empty) */
	public short getValue(int row) { return ((ShortFieldDataSource) source()).get(row); }
	public short shortAt(int row) { return getValue(row); }
	short b_2(int row) { return getValue(row); }
	public short getRawValue(int row) { return getValue(row); }
	short b_4(int row) { return getValue(row); }

	public Object getCellObject(int row)
	{
		short v = getValue(row);
		// A stored -32767 (Short.MIN_VALUE + 1) always reads back as null, so that number cannot
		// be kept as a real value.
		return v == NULL ? null : Short.valueOf(v);
	}

	/**
	 * Passing the marker value is the same as passing null, so the typed and object setters agree
	 * on what counts as empty.
	 */
	public boolean setCell(int row, short value) { return setCell(row, value == NULL ? null : Short.valueOf(value)); }
	public void setRawValue(int row, short value) { ((ShortFieldDataSource) source()).set(row, value); }
	void b(int row, short value) { ((ShortFieldDataSource) source()).set(row, value); }

	Object c() { return null; }

	/**
	 * A Short is returned unchanged. Other Numbers are narrowed by shortValue, which wraps: 40000
	 * becomes -25536. Any other value is trimmed and parsed, and parsing fails on text out of
	 * range such as "40000"; a failure is reported as InvalidDataFormatException carrying the
	 * original text.
	 */
	Object convert(Object value)
	{
		if(value instanceof Short) return value;
		if(value instanceof Number) return Short.valueOf(((Number) value).shortValue());
		try { return Short.valueOf(Short.parseShort(value.toString().trim())); }
		catch(NumberFormatException e) { throw new InvalidDataFormatException(value.toString()); }
	}

	/**
	 * No conversion happens here, so value must already be a Number; Table.addRecord passes values
	 * through convertToFieldType first. A null is stored as the empty marker.
	 */
	void a(int row, Object value)
	{
		((ShortFieldDataSource) source()).set(row, value == null ? NULL : ((Number) value).shortValue());
	}

	void a(Object value)
	{
		ShortFieldDataSource ds = (ShortFieldDataSource) source();
		// When no data source exists yet, the converted value is buffered so it is not lost.
		if(ds == null) { preTableDSFieldData.add(value == null ? NULL : ((Number) convert(value)).shortValue()); return; }
		ds.add(value == null ? NULL : ((Number) convert(value)).shortValue());
	}

	// ---------------------------------------------------------------- search
	public IntBaseArray getOrder(ObjectComparator comparator) { return orderOf(0, b_3() - 1, comparator, null); }
	public IntBaseArray getOrder(int offset, int last, ObjectComparator comparator, QueryParams queryParams)
	{ return orderOf(offset, last, comparator, queryParams); }
	/**
	 * These iterators walk a full RecordSet.all list of record indices, starting at the given
	 * offset. The third overload walks a record set supplied by the caller.
	 */
	public FieldDataIterator iterator() { return new ShortFieldDataIterator(RecordSet.all(b_3()), 0, this); }
	public FieldDataIterator iterator(int offset) { return new ShortFieldDataIterator(RecordSet.all(b_3()), offset, this); }
	public FieldDataIterator iterator(RecordSet set, int id) { return new ShortFieldDataIterator(set, id, this); }
	/**
	 * The comparator must be an AbstractIntComparator such as those from getComparator, and the
	 * search value is widened with intValue.
	 */
	public SecondPredicateComparator createExpression(ObjectComparator comparator, Object value, QueryParams params)
	{ return new IntPredicate((AbstractIntComparator) comparator, ((Number) value).intValue(), params); }
	public void findNext(FieldDataIterator iterator, SecondPredicateComparator expression)
	{
		// The iterator is left on the first record whose value satisfies the predicate, or at its
		// end when none does. An empty short is passed as IntegerTableField.NULL, so the predicate
		// sees the same empty value as in an integer field rather than -32767.
		IntPredicate predicate = (IntPredicate) expression;
		for(; !iterator.atEnd(); iterator.advance())
			if(predicate.execute(isNull(getValue(iterator.getIndex())) ? IntegerTableField.NULL : getValue(iterator.getIndex()))) return;
	}
	boolean matchesAt(int at, ObjectComparator comparator, AbstractTableField field, int o) { return a(at, comparator, field, o); }
	public boolean compareTo(int at, ObjectComparator comparator, Object value) { return compareCell(at, comparator, value); }
}
