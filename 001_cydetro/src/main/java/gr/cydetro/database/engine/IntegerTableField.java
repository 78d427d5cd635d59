/*
 * Stores an int column through an IntegerFieldDataSource, with Integer.MIN_VALUE + 1 standing for
 * an empty cell. Object-level reads turn that sentinel into null and writes turn null back into
 * it. Values appended before a data source exists are held in preTableDSFieldData. Searches look
 * up shared comparators by operator string and test raw stored ints. The field also keeps a
 * currency code.
 */
package gr.cydetro.database.engine;

import gnu.trove.TLongArrayList;
import gr.cydetro.baseArray.*;
import gr.cydetro.database.engine.exception.InvalidDataFormatException;

import java.util.HashMap;

/**
 * A column of int values. An empty cell holds Integer.MIN_VALUE + 1.
 */
public class IntegerTableField extends SearchableTableField implements CurrencyField
{
	static final long serialVersionUID = 12L;
	public static final Class DATA_TYPE = Integer.class;
	/** The value of an empty cell */
	public static final int NULL = Integer.MIN_VALUE + 1;
	/** Values kept before the field has a data source */
	IntBaseArray preTableDSFieldData = new IntBaseArray();
	java.util.HashMap savedLocaleData;
	String defaultLocale;

	/**
	 * One map is shared by every instance, and getComparators returns this same map. The operators
	 * "!=" and "<>" get separate instances of one comparator class.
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

	public IntegerTableField() { this(null, false, true, false); }
	public IntegerTableField(String name, boolean indexed, boolean nulls, boolean unique) { super(name, indexed, nulls, unique); }

	public static boolean isNull(int value) { return value == NULL; }
	/**
	 * An operator that is not in the map gives null.
	 */
	public static AbstractIntComparator getComparator(String operator) { return (AbstractIntComparator) comparators.get(operator); }
	public HashMap getComparators() { return comparators; }
	public ObjectComparator getComparatorFor(String operator) { return getComparator(operator); }

	public Class getDataType() { return DATA_TYPE; }
	public String getDataTypeName() { return "Integer"; }
	FieldDataSource createSource(TableDataSource tds) { return tds.createDataSource(this); }

	AbstractFieldIndex createIndex() { return new IntFieldIndex(this); }
	/**
	 * Null keys are indexed under the NULL sentinel, so empty cells share one index key.
	 */
	Object indexKey(Object v) { return v == null ? Integer.valueOf(NULL) : v; }

	/** The stored value of a row (Integer.MIN_VALUE + 1 when empty) */
	public int getValue(int row) { return ((IntegerFieldDataSource) source()).get(row); }
	public int getCellValue(int row) { return getValue(row); }
	/**
	 * Gives null for an empty cell and the boxed value otherwise.
	 */
	Integer a_2(int row) { return (Integer) getCellObject(row); }
	/** Stores a value (null = empty cell) without the checks of setCell */
	boolean a(int row, Integer value) { a(row, (Object) value); return true; }
	/** Empties the cell of a row */
	void c(int row) { a(row, (Object) null); }
	/**
	 * The raw stored int is compared, so an empty cell counts as Integer.MIN_VALUE + 1. For
	 * example, "<" against 0 is true for it.
	 */
	public boolean compareTo(int at, AbstractIntComparator comparator, int value) { return comparator.execute(getValue(at), value); }
	/** Order of the values [lo, hi] of <code>data</code> under the comparator */
	public IntBaseArray getOrder(IntBaseArray data, int lo, int hi, AbstractIntComparator comparator, QueryParams params)
	{
		// The capacity is kept at 1 or more, so an empty input still builds an array. Each
		// sentinel is boxed as null before the ObjectBaseArray overload sorts the range.
		ObjectBaseArray x = new ObjectBaseArray(Math.max(data.size(), 1));
		for(int i = 0; i < data.size(); i++) x.add(IntegerTableField.isNull(data.get(i)) ? null : Integer.valueOf(data.get(i)));
		return getOrder(x, lo, hi, comparator, params);
	}
	public int getRawValue(int row) { return getValue(row); }
	int b_4(int row) { return getValue(row); }
	public int getInt(int row) { return getValue(row); }

	public Object getCellObject(int row)
	{
		int v = getValue(row);
		return v == NULL ? null : Integer.valueOf(v);
	}

	/**
	 * The sentinel is turned into null first, so an int write of Integer.MIN_VALUE + 1 empties the
	 * cell the same way a null object write does.
	 */
	public boolean setCell(int row, int value) { return setCell(row, value == NULL ? null : Integer.valueOf(value)); }
	/**
	 * This writes the int without conversion, so passing NULL here also empties the cell.
	 */
	public void setRawValue(int row, int value) { ((IntegerFieldDataSource) source()).set(row, value); }
	void b(int row, int value) { ((IntegerFieldDataSource) source()).set(row, value); }

	Object c() { return null; }

	/**
	 * Integers are kept as they are. Other Numbers are truncated, so 3.9 gives 3. Anything else is
	 * parsed from trimmed text, so " 42 " gives 42, while "4.2" throws InvalidDataFormatException.
	 */
	Object convert(Object value)
	{
		if(value instanceof Integer) return value;
		if(value instanceof Number) return Integer.valueOf(((Number) value).intValue());
		try { return Integer.valueOf(Integer.parseInt(value.toString().trim())); }
		catch(NumberFormatException e) { throw new InvalidDataFormatException(value.toString()); }
	}

	/**
	 * Expects null or a Number. No conversion happens here, unlike in the one-argument a.
	 */
	void a(int row, Object value)
	{
		((IntegerFieldDataSource) source()).set(row, value == null ? NULL : ((Number) value).intValue());
	}

	/**
	 * Appends a value, and null is stored as the sentinel without calling convert. With no data
	 * source yet, the value goes into preTableDSFieldData instead.
	 */
	void a(Object value)
	{
		IntegerFieldDataSource ds = (IntegerFieldDataSource) source();
		if(ds == null) { preTableDSFieldData.add(value == null ? NULL : ((Number) convert(value)).intValue()); return; }
		ds.add(value == null ? NULL : ((Number) convert(value)).intValue());
	}

	// ---------------------------------------------------------------- search
	public IntBaseArray getOrder(ObjectComparator comparator) { return orderOf(0, b_3() - 1, comparator, null); }
	public IntBaseArray getOrder(int offset, int last, ObjectComparator comparator, QueryParams queryParams)
	{ return orderOf(offset, last, comparator, queryParams); }
	/**
	 * All three iterators walk cells through a CellIterator, starting at the given offset or id.
	 */
	public FieldDataIterator iterator() { return new CellIterator(RecordSet.all(b_3()), 0, this); }
	public FieldDataIterator iterator(int offset) { return new CellIterator(RecordSet.all(b_3()), offset, this); }
	public FieldDataIterator iterator(RecordSet set, int id) { return new CellIterator(set, id, this); }
	/**
	 * The comparator must be one of this field's int comparators and the value must be a Number,
	 * or the casts fail.
	 */
	public SecondPredicateComparator createExpression(ObjectComparator comparator, Object value, QueryParams params)
	{ return new IntPredicate((AbstractIntComparator) comparator, ((Number) value).intValue(), params); }
	/**
	 * Advances the iterator until the predicate holds for the current row, leaving it there. If no
	 * row matches, the iterator ends at atEnd(). Empty cells are tested as their raw sentinel
	 * value.
	 */
	public void findNext(FieldDataIterator iterator, SecondPredicateComparator expression)
	{
		IntPredicate predicate = (IntPredicate) expression;
		for(; !iterator.atEnd(); iterator.advance())
			if(predicate.execute(getValue(iterator.getIndex()))) return;
	}
	boolean matchesAt(int at, ObjectComparator comparator, AbstractTableField field, int o) { return a(at, comparator, field, o); }
	public boolean compareTo(int at, ObjectComparator comparator, Object value) { return compareCell(at, comparator, value); }

	/** Currency of the values (a CurrencyManager code) */
	int z = 0;
	/**
	 * The code is stored without checks and defaults to 0.
	 */
	public void setCurrency(int currencyCode) { z = currencyCode; }
	public int getCurrency() { return z; }
	/**
	 * The symbol is looked up through the CurrencyManager on every call.
	 */
	public String getCurrencySymbol() { return gr.cydetro.utils.currency.CurrencyManager.getCurrencyManager().getSymbol(z); }
}
