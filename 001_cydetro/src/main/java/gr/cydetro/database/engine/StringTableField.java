/*
 * Holds a column of String values, with null as the empty cell, read and written through source()
 * cast to ObjectFieldDataSource. Values appended before a data source exists are buffered in
 * preTableDSFieldData, and convert turns any non-null value into its toString text. Searching uses
 * the string comparators, which also include the "contains" and "in" operators, through
 * StringPredicate and CellIterator. A pending value can be held for an edit that is not yet
 * committed; flushPendingValues drops it.
 */
package gr.cydetro.database.engine;

import gnu.trove.TLongArrayList;
import gr.cydetro.baseArray.*;
import gr.cydetro.database.engine.exception.InvalidDataFormatException;

import java.util.HashMap;

/**
 * A column of String values. An empty cell holds null.
 */
public class StringTableField extends SearchableTableField
{
	static final long serialVersionUID = 12L;
	public static final Class DATA_TYPE = String.class;
	/** Values kept before the field has a data source */
	StringBaseArray preTableDSFieldData = new StringBaseArray();
	java.util.HashMap savedLocaleData;
	String defaultLocale;

	/**
	 * The map is static and shared by every string field. getComparator returns null for an
	 * operator that is not in it.
	 */
	static final HashMap comparators = new HashMap();
	static
	{
		comparators.put("=", new StringEqualsComparator());
		comparators.put("!=", new StringNotEqualComparator());
		comparators.put("<>", new StringNotEqualComparator());
		comparators.put("<", new StringLessThanComparator());
		comparators.put("<=", new StringLessOrEqualComparator());
		comparators.put(">", new StringGreaterThanComparator());
		comparators.put(">=", new StringGreaterOrEqualComparator());
		comparators.put("contains", new ContainsString());
		comparators.put("in", new ContainedInString());
	}

	public StringTableField() { this(null, false, true, false); }
	public StringTableField(String name, boolean indexed, boolean nulls, boolean unique) { super(name, indexed, nulls, unique); }

	public static boolean isNull(Object value) { return value == null; }
	public static AbstractStringComparator getComparator(String operator) { return (AbstractStringComparator) comparators.get(operator); }
	public HashMap getComparators() { return comparators; }
	public ObjectComparator getComparatorFor(String operator) { return getComparator(operator); }

	public Class getDataType() { return DATA_TYPE; }
	public String getDataTypeName() { return "String"; }
	FieldDataSource createSource(TableDataSource tds) { return tds.createDataSource(this); }

	/**
	 * source() is cast to ObjectFieldDataSource, so installing a source of any other type makes
	 * this throw ClassCastException.
	 */
	public Object getCellObject(int row) { return ((ObjectFieldDataSource) source()).get(row); }
	String getCellValue(int row) { return (String) getCellObject(row); }
	String getCellOfLocale(int row) { return (String) getCellObject(row); }

	/** Whether the cells may be written */
	static class FieldState implements java.io.Serializable
	{
		static final long serialVersionUID = 12L;
		boolean enabled = true;
	}
	FieldState fieldState = new FieldState();
	/** Value typed for the pending (not yet committed) cell */
	Object pendingCurrent;

	void a(Table t) { setTable(t); }
	void setTable(Table t) { super.a(t); }
	void removeCell(int row) { b(row); }
	Object getPendingCurrent() { return pendingCurrent; }
	void putPendingCurrent(Object value) { pendingCurrent = value; }
	/**
	 * Returns "" when nothing is pending, and otherwise the formatted value, or its toString when
	 * format is null; for example, a pending Integer 5 with no format gives "5".
	 */
	String getPendingString(java.text.Format format)
	{
		if(pendingCurrent == null) return "";
		return format == null ? pendingCurrent.toString() : format.format(pendingCurrent);
	}
	/** Drops the pending value */
	void flushPendingValues() { pendingCurrent = null; }

	/**
	 * Every value becomes text, so a Double 1.0 is stored as "1.0". Callers deal with null before
	 * calling this: a(Object) here and Table.convertToFieldType both check for it.
	 */
	Object convert(Object value)
	{
		return value.toString();
	}

	/**
	 * The value is stored exactly as given, without convert.
	 */
	void a(int row, Object value) { ((ObjectFieldDataSource) source()).set(row, value); }

	void a(Object value)
	{
		ObjectFieldDataSource ds = (ObjectFieldDataSource) source();
		// With no data source yet, the text is buffered in preTableDSFieldData; a null stays null.
		if(ds == null) { preTableDSFieldData.add(value == null ? null : (String) convert(value)); return; }
		ds.add(value == null ? null : convert(value));
	}

	// ---------------------------------------------------------------- search
	public IntBaseArray getOrder(ObjectComparator comparator) { return orderOf(0, b_3() - 1, comparator, null); }
	public IntBaseArray getOrder(int offset, int last, ObjectComparator comparator, QueryParams queryParams)
	{ return orderOf(offset, last, comparator, queryParams); }
	public FieldDataIterator iterator() { return new CellIterator(RecordSet.all(b_3()), 0, this); }
	public FieldDataIterator iterator(int offset) { return new CellIterator(RecordSet.all(b_3()), offset, this); }
	public FieldDataIterator iterator(RecordSet set, int id) { return new CellIterator(set, id, this); }
	/**
	 * The search value is compared as text: any object becomes its toString, and null stays null.
	 */
	public SecondPredicateComparator createExpression(ObjectComparator comparator, Object value, QueryParams params)
	{ return new StringPredicate((AbstractStringComparator) comparator, value == null ? null : value.toString(), params); }
	public void findNext(FieldDataIterator iterator, SecondPredicateComparator expression)
	{
		// The iterator stops on the first record whose string satisfies the predicate, or at its
		// end when none does. A null cell is passed to the predicate as is.
		StringPredicate predicate = (StringPredicate) expression;
		for(; !iterator.atEnd(); iterator.advance())
			if(predicate.execute((String) getCellObject(iterator.getIndex()))) return;
	}
	boolean matchesAt(int at, ObjectComparator comparator, AbstractTableField field, int o) { return a(at, comparator, field, o); }
	public boolean compareTo(int at, ObjectComparator comparator, Object value) { return compareCell(at, comparator, value); }
}
