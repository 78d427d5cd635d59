/*
 * Holds a column of nullable Booleans and sends every cell read and write to a
 * BooleanFieldDataSource obtained from source(). Values added while no source exists go to a local
 * buffer instead. Incoming values pass through convert, which accepts Boolean objects and a few
 * text spellings. Searches look up a comparator by its operator text and wrap it with an operand
 * in a BooleanSecondPredicate. findNext then walks a FieldDataIterator until that predicate
 * accepts a cell.
 */
package gr.cydetro.database.engine;

import gnu.trove.TLongArrayList;
import gr.cydetro.baseArray.*;
import gr.cydetro.database.engine.exception.InvalidDataFormatException;

import java.util.HashMap;

/**
 * A column of Boolean values. An empty cell holds null.
 */
public class BooleanTableField extends SearchableTableField
{
	static final long serialVersionUID = 12L;
	public static final Class DATA_TYPE = Boolean.class;
	/** Values kept before the field has a data source */
	BooleanBaseArray preTableDSFieldData = new BooleanBaseArray();
	java.util.HashMap savedLocaleData;
	String defaultLocale;

	/**
	 * Shared by every instance; the keys are the operator strings getComparator accepts, and an
	 * unknown operator yields null.
	 */
	static final HashMap comparators = new HashMap();
	static
	{
		comparators.put("=", new BooleanEqualComparator());
		comparators.put("and", new BooleanAndComparator());
		comparators.put("or", new BooleanOrComparator());
		comparators.put("xor", new BooleanXorComparator());
	}

	public BooleanTableField() { this(null, false, true, false); }
	public BooleanTableField(String name, boolean indexed, boolean nulls, boolean unique) { super(name, indexed, nulls, unique); }

	public static boolean isNull(Object value) { return value == null; }
	public static BooleanComparator getComparator(String operator) { return (BooleanComparator) comparators.get(operator); }
	public HashMap getComparators() { return comparators; }
	public ObjectComparator getComparatorFor(String operator) { return getComparator(operator); }

	public Class getDataType() { return DATA_TYPE; }
	public String getDataTypeName() { return "Boolean"; }
	FieldDataSource createSource(TableDataSource tds) { return tds.createDataSource(this); }

	public Object getCellObject(int row) { return ((BooleanFieldDataSource) source()).get(row); }

	Object convert(Object value)
	{
		if(value instanceof Boolean) return value;
		// Text is trimmed and lower-cased first, so " Yes " becomes "yes" and maps to TRUE, while
		// "2" matches neither list and throws InvalidDataFormatException.
		String v = value.toString().trim().toLowerCase();
		if(v.equals("true") || v.equals("1") || v.equals("yes")) return Boolean.TRUE;
		if(v.equals("false") || v.equals("0") || v.equals("no")) return Boolean.FALSE;
		throw new InvalidDataFormatException(value.toString());
	}

	/**
	 * Writes the value as given, without convert, so it must already be a Boolean or null or the
	 * cast fails.
	 */
	void a(int row, Object value) { ((BooleanFieldDataSource) source()).set(row, (Boolean) value); }

	void a(Object value)
	{
		BooleanFieldDataSource ds = (BooleanFieldDataSource) source();
		// With no data source yet, the converted value goes to preTableDSFieldData; null stays
		// null and skips convert, whose toString call would throw on it.
		if(ds == null) { preTableDSFieldData.add(value == null ? null : (Boolean) convert(value)); return; }
		ds.add(value == null ? null : (Boolean) convert(value));
	}

	// ---------------------------------------------------------------- search
	public IntBaseArray getOrder(ObjectComparator comparator) { return orderOf(0, b_3() - 1, comparator, null); }
	public IntBaseArray getOrder(int offset, int last, ObjectComparator comparator, QueryParams queryParams)
	{ return orderOf(offset, last, comparator, queryParams); }
	public FieldDataIterator iterator() { return new CellIterator(RecordSet.all(b_3()), 0, this); }
	public FieldDataIterator iterator(int offset) { return new CellIterator(RecordSet.all(b_3()), offset, this); }
	public FieldDataIterator iterator(RecordSet set, int id) { return new CellIterator(set, id, this); }
	public SecondPredicateComparator createExpression(ObjectComparator comparator, Object value, QueryParams params)
	{ return new BooleanSecondPredicate((BooleanComparator) comparator, (Boolean) value, params); }
	/**
	 * Leaves the iterator on the first row whose cell satisfies the predicate, or at its end when
	 * no cell does.
	 */
	public void findNext(FieldDataIterator iterator, SecondPredicateComparator expression)
	{
		BooleanSecondPredicate predicate = (BooleanSecondPredicate) expression;
		for(; !iterator.atEnd(); iterator.advance())
			if(predicate.execute((Boolean) getCellObject(iterator.getIndex()))) return;
	}
	boolean matchesAt(int at, ObjectComparator comparator, AbstractTableField field, int o) { return a(at, comparator, field, o); }
	public boolean compareTo(int at, ObjectComparator comparator, Object value) { return compareCell(at, comparator, value); }
}
