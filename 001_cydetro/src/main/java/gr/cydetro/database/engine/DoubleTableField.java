/*
 * Holds a column of doubles in a DoubleFieldDataSource from source(), storing an empty cell as the
 * value NULL (negative infinity) rather than null. Object-facing paths translate at the boundary:
 * getCellObject turns NULL into null, while a(int, Object) and a(Object) store null as NULL and
 * setCell(int, double) passes NULL on as null. getValue and setRawValue work with the raw double.
 * Values added before a source exists go to preTableDSFieldData. Searches pair a DoubleComparator
 * with an operand in a DoublePredicateComparator and test raw cell values, so empty cells reach
 * comparators as NULL.
 */
package gr.cydetro.database.engine;

import gnu.trove.TLongArrayList;
import gr.cydetro.baseArray.*;
import gr.cydetro.database.engine.exception.InvalidDataFormatException;

import java.util.HashMap;

/**
 * A column of double values. An empty cell holds Double.NEGATIVE_INFINITY.
 */
public class DoubleTableField extends SearchableTableField implements CurrencyField
{
	static final long serialVersionUID = 12L;
	public static final Class DATA_TYPE = Double.class;
	/** The value of an empty cell */
	public static final double NULL = Double.NEGATIVE_INFINITY;
	/** Values kept before the field has a data source */
	DblBaseArray preTableDSFieldData = new DblBaseArray();
	java.util.HashMap savedLocaleData;
	String defaultLocale;

	static final HashMap comparators = new HashMap();
	static
	{
		comparators.put("=", new DoubleEqualComparator());
		comparators.put("<", new DoubleLess());
		comparators.put(">", new DoubleGreaterThanComparator());
		comparators.put(">=", new DoubleGreaterEqual());
		// An empty left cell never satisfies "<=": with l = NEGATIVE_INFINITY the check fails even
		// though l <= r would hold for any r.
		comparators.put("<=", new DoubleComparator() { public boolean execute(double l, double r) { return l != NULL && l <= r; } });
		// "!=" has no such guard, so an empty cell differs from every non-empty operand and equals
		// only a NULL operand.
		comparators.put("!=", new DoubleComparator() { public boolean execute(double l, double r) { return l != r; } });
		// "<>" maps to the very same instance as "!=".
		comparators.put("<>", comparators.get("!="));
	}

	public DoubleTableField() { this(null, false, true, false); }
	public DoubleTableField(String name, boolean indexed, boolean nulls, boolean unique) { super(name, indexed, nulls, unique); }

	public static boolean isNull(double value) { return value == NULL; }
	AbstractFieldIndex createIndex() { return new e(this); }
	/**
	 * A null key becomes Double.valueOf(NULL); any other value passes through unchanged.
	 */
	Object indexKey(Object v) { return v == null ? Double.valueOf(NULL) : v; }
	public static DoubleComparator getComparator(String operator) { return (DoubleComparator) comparators.get(operator); }
	public HashMap getComparators() { return comparators; }
	public ObjectComparator getComparatorFor(String operator) { return getComparator(operator); }

	public Class getDataType() { return DATA_TYPE; }
	public String getDataTypeName() { return "Double"; }
	FieldDataSource createSource(TableDataSource tds) { return tds.createDataSource(this); }

	/** The stored value of a row (Double.NEGATIVE_INFINITY when empty) */
	public double getValue(int row) { return ((DoubleFieldDataSource) source()).get(row); }
	public double getDouble(int row) { return getValue(row); }
	double b_4(int row) { return getValue(row); }
	public double getDoubleValue(int row) { return getValue(row); }

	public Object getCellObject(int row)
	{
		double v = getValue(row);
		// NULL becomes null here, so a stored negative infinity appears to callers as an empty
		// cell.
		return v == NULL ? null : Double.valueOf(v);
	}

	public boolean setCell(int row, double value) { return setCell(row, value == NULL ? null : Double.valueOf(value)); }
	/**
	 * Writes straight to the data source with no conversion, so passing NULL empties the cell.
	 */
	public void setRawValue(int row, double value) { ((DoubleFieldDataSource) source()).set(row, value); }
	void b(int row, double value) { ((DoubleFieldDataSource) source()).set(row, value); }

	Object c() { return null; }

	Object convert(Object value)
	{
		if(value instanceof Double) return value;
		// Other Number types are widened through doubleValue, so Integer 3 becomes 3.0; text is
		// trimmed and parsed, so " 2.5 " gives 2.5 and "abc" throws InvalidDataFormatException.
		if(value instanceof Number) return Double.valueOf(((Number) value).doubleValue());
		try { return Double.valueOf(Double.parseDouble(value.toString().trim())); }
		catch(NumberFormatException e) { throw new InvalidDataFormatException(value.toString()); }
	}

	/**
	 * A non-null value must already be a Number, since it is cast without convert; null is stored
	 * as NULL.
	 */
	void a(int row, Object value)
	{
		((DoubleFieldDataSource) source()).set(row, value == null ? NULL : ((Number) value).doubleValue());
	}

	void a(Object value)
	{
		DoubleFieldDataSource ds = (DoubleFieldDataSource) source();
		// Converting before unboxing means a String such as "4" is stored as 4.0; null skips
		// convert and is stored as NULL in either branch.
		if(ds == null) { preTableDSFieldData.add(value == null ? NULL : ((Number) convert(value)).doubleValue()); return; }
		ds.add(value == null ? NULL : ((Number) convert(value)).doubleValue());
	}

	// ---------------------------------------------------------------- search
	public IntBaseArray getOrder(ObjectComparator comparator) { return orderOf(0, b_3() - 1, comparator, null); }
	public IntBaseArray getOrder(int offset, int last, ObjectComparator comparator, QueryParams queryParams)
	{ return orderOf(offset, last, comparator, queryParams); }
	public FieldDataIterator iterator() { return new DoubleFieldDataIterator(RecordSet.all(b_3()), 0, this); }
	public FieldDataIterator iterator(int offset) { return new DoubleFieldDataIterator(RecordSet.all(b_3()), offset, this); }
	public FieldDataIterator iterator(RecordSet set, int id) { return new DoubleFieldDataIterator(set, id, this); }
	public SecondPredicateComparator createExpression(ObjectComparator comparator, Object value, QueryParams params)
	{ return new DoublePredicateComparator((DoubleComparator) comparator, value == null ? null : Double.valueOf(((Number) value).doubleValue()), params); }
	public void findNext(FieldDataIterator iterator, SecondPredicateComparator expression)
	{
		DoublePredicateComparator predicate = (DoublePredicateComparator) expression;
		for(; !iterator.atEnd(); iterator.advance())
			if(predicate.execute(getValue(iterator.getIndex()))) return;
	}
	boolean matchesAt(int at, ObjectComparator comparator, AbstractTableField field, int o) { return a(at, comparator, field, o); }
	public boolean compareTo(int at, ObjectComparator comparator, Object value) { return compareCell(at, comparator, value); }

	/** Currency of the values (a CurrencyManager code) */
	int currency = 0;
	public void setCurrency(int currencyCode) { currency = currencyCode; }
	public int getCurrency() { return currency; }
	public String getCurrencySymbol() { return gr.cydetro.utils.currency.CurrencyManager.getCurrencyManager().getSymbol(currency); }
}
