/*
 * Holds a column of floats in a FloatFieldDataSource reached through source(), with
 * Float.NEGATIVE_INFINITY marking an empty cell; the getters and setters translate that marker to
 * and from null. Values added before the field has a data source go to preTableDSFieldData
 * instead. Comparison operators are found by their text in a static map shared by all instances.
 * Searches walk a FieldDataIterator and test each cell with a FloatSecondPredicate. The field also
 * carries a currency code, and its symbol is looked up in CurrencyManager.
 */
package gr.cydetro.database.engine;

import gnu.trove.TLongArrayList;
import gr.cydetro.baseArray.*;
import gr.cydetro.database.engine.exception.InvalidDataFormatException;

import java.util.HashMap;

/**
 * A column of float values. An empty cell holds Float.NEGATIVE_INFINITY.
 */
public class FloatTableField extends SearchableTableField implements CurrencyField
{
	static final long serialVersionUID = 12L;
	public static final Class DATA_TYPE = Float.class;
	/** The value of an empty cell */
	public static final float NULL = Float.NEGATIVE_INFINITY;
	/** Values kept before the field has a data source */
	FltBaseArray preTableDSFieldData = new FltBaseArray();
	java.util.HashMap savedLocaleData;
	String defaultLocale;

	/**
	 * Filled once when the class loads; getComparators hands out this same map, so a change to it
	 * affects every FloatTableField.
	 */
	static final HashMap comparators = new HashMap();
	static
	{
		comparators.put("=", new FloatEqualComparator());
		comparators.put("!=", new FloatNotEqualComparator());
		comparators.put("<>", new FloatNotEqualComparator());
		comparators.put("<", new FloatLessThanComparator());
		comparators.put("<=", new FloatLessOrEqualComparator());
		comparators.put(">", new FloatGreaterThanComparator());
		comparators.put(">=", new FloatGreaterOrEqualComparator());
	}

	/**
	 * Per the other constructor's parameters: no name, not indexed, nulls allowed, not unique.
	 */
	public FloatTableField() { this(null, false, true, false); }
	public FloatTableField(String name, boolean indexed, boolean nulls, boolean unique) { super(name, indexed, nulls, unique); }

	/**
	 * An exact comparison works here because NEGATIVE_INFINITY equals itself.
	 */
	public static boolean isNull(float value) { return value == NULL; }
	/**
	 * Unknown operator text gives null, since the map has no entry for it.
	 */
	public static FloatComparator getComparator(String operator) { return (FloatComparator) comparators.get(operator); }
	public HashMap getComparators() { return comparators; }
	public ObjectComparator getComparatorFor(String operator) { return getComparator(operator); }

	public Class getDataType() { return DATA_TYPE; }
	public String getDataTypeName() { return "Float"; }
	FieldDataSource createSource(TableDataSource tds) { return tds.createDataSource(this); }

	/** The stored value of a row (Float.NEGATIVE_INFINITY when empty) */
	public float getValue(int row) { return ((FloatFieldDataSource) source()).get(row); }
	public float getFloatValue(int row) { return getValue(row); }
	float b_4(int row) { return getValue(row); }
	public float getFloat(int row) { return getValue(row); }

	public Object getCellObject(int row)
	{
		float v = getValue(row);
		// Example: a stored -Infinity gives null, and a stored 2.5 gives Float 2.5.
		return v == NULL ? null : Float.valueOf(v);
	}

	/**
	 * Turns the NULL marker into a null object before passing it to the object form of setCell.
	 */
	public boolean setCell(int row, float value) { return setCell(row, value == NULL ? null : Float.valueOf(value)); }
	public void setRawValue(int row, float value) { ((FloatFieldDataSource) source()).set(row, value); }
	void b(int row, float value) { ((FloatFieldDataSource) source()).set(row, value); }

	Object c() { return null; }

	/**
	 * A Float is returned as it is and other Numbers are narrowed. Anything else is parsed from
	 * its trimmed text, so " 3.25 " gives 3.25 and "abc" throws InvalidDataFormatException. A null
	 * value throws NullPointerException at toString, which is why a(Object) checks for null first.
	 */
	Object convert(Object value)
	{
		if(value instanceof Float) return value;
		if(value instanceof Number) return Float.valueOf(((Number) value).floatValue());
		try { return Float.valueOf(Float.parseFloat(value.toString().trim())); }
		catch(NumberFormatException e) { throw new InvalidDataFormatException(value.toString()); }
	}

	/**
	 * Does not call convert, so a non-Number value throws ClassCastException.
	 */
	void a(int row, Object value)
	{
		((FloatFieldDataSource) source()).set(row, value == null ? NULL : ((Number) value).floatValue());
	}

	void a(Object value)
	{
		FloatFieldDataSource ds = (FloatFieldDataSource) source();
		// Both paths apply the same null-to-NULL mapping and the same conversion.
		if(ds == null) { preTableDSFieldData.add(value == null ? NULL : ((Number) convert(value)).floatValue()); return; }
		ds.add(value == null ? NULL : ((Number) convert(value)).floatValue());
	}

	// ---------------------------------------------------------------- search
	public IntBaseArray getOrder(ObjectComparator comparator) { return orderOf(0, b_3() - 1, comparator, null); }
	public IntBaseArray getOrder(int offset, int last, ObjectComparator comparator, QueryParams queryParams)
	{ return orderOf(offset, last, comparator, queryParams); }
	public FieldDataIterator iterator() { return new FloatFieldDataIterator(RecordSet.all(b_3()), 0, this); }
	public FieldDataIterator iterator(int offset) { return new FloatFieldDataIterator(RecordSet.all(b_3()), offset, this); }
	public FieldDataIterator iterator(RecordSet set, int id) { return new FloatFieldDataIterator(set, id, this); }
	public SecondPredicateComparator createExpression(ObjectComparator comparator, Object value, QueryParams params)
	{ return new FloatSecondPredicate((FloatComparator) comparator, Float.valueOf(((Number) value).floatValue()), params); }
	public void findNext(FieldDataIterator iterator, SecondPredicateComparator expression)
	{
		FloatSecondPredicate predicate = (FloatSecondPredicate) expression;
		// Tests the record at the starting position first. Stops with the iterator on the first
		// record that passes, or at the end if none does.
		for(; !iterator.atEnd(); iterator.advance())
			if(predicate.execute(getValue(iterator.getIndex()))) return;
	}
	boolean matchesAt(int at, ObjectComparator comparator, AbstractTableField field, int o) { return a(at, comparator, field, o); }
	public boolean compareTo(int at, ObjectComparator comparator, Object value) { return compareCell(at, comparator, value); }

	/** Currency of the values (a CurrencyManager code) */
	int currency = 0;
	public void setCurrency(int currencyCode) { currency = currencyCode; }
	public int getCurrency() { return currency; }
	/**
	 * The symbol is looked up again on each call, so it follows the current code.
	 */
	public String getCurrencySymbol() { return gr.cydetro.utils.currency.CurrencyManager.getCurrencyManager().getSymbol(currency); }
}
