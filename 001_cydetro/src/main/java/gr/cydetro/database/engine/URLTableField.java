/*
 * Stores and searches a column of java.net.URL cells in an ObjectFieldDataSource, buffering values
 * in preTableDSFieldData until a data source exists. Searching works on text: operators map to
 * string comparators, and the query value and each cell are turned into strings with toString. A
 * StringPredicate then compares them while a URLFieldDataIteraror walks the records.
 */
package gr.cydetro.database.engine;

import gnu.trove.TLongArrayList;
import gr.cydetro.baseArray.*;
import gr.cydetro.database.engine.exception.InvalidDataFormatException;

import java.util.HashMap;

/**
 * A column of java.net.URL values. An empty cell holds null.
 */
public class URLTableField extends SearchableTableField
{
	static final long serialVersionUID = 12L;
	public static final Class DATA_TYPE = java.net.URL.class;
	/** Values kept before the field has a data source */
	URLBaseArray preTableDSFieldData = new URLBaseArray();
	java.util.HashMap savedLocaleData;
	String defaultLocale;

	/**
	 * Shared by all instances; "!=" and "<>" share one comparator, and only these five operator
	 * strings give a non-null comparator from getComparator.
	 */
	static final HashMap comparators = new HashMap();
	static
	{
		comparators.put("=", new StringEqualsComparator());
		comparators.put("!=", new StringNotEqualComparator());
		comparators.put("<>", new StringNotEqualComparator());
		comparators.put("contains", new ContainsString());
		comparators.put("in", new ContainedInString());
	}

	public URLTableField() { this(null, false, true, false); }
	public URLTableField(String name, boolean indexed, boolean nulls, boolean unique) { super(name, indexed, nulls, unique); }

	public static boolean isNull(Object value) { return value == null; }
	public static AbstractStringComparator getComparator(String operator) { return (AbstractStringComparator) comparators.get(operator); }
	public HashMap getComparators() { return comparators; }
	public ObjectComparator getComparatorFor(String operator) { return getComparator(operator); }

	public Class getDataType() { return DATA_TYPE; }
	public String getDataTypeName() { return "URL"; }
	FieldDataSource createSource(TableDataSource tds) { return tds.createDataSource(this); }

	public Object getCellObject(int row) { return ((ObjectFieldDataSource) source()).get(row); }
	public java.net.URL getURL(int row) { return (java.net.URL) getCellObject(row); }
	public java.net.URL getURLAt(int row) { return (java.net.URL) getCellObject(row); }

	/**
	 * A URL passes unchanged; any other value is trimmed and parsed as a URL, so surrounding
	 * spaces are ignored. A MalformedURLException becomes an InvalidDataFormatException carrying
	 * the original text. There is no Number or Date case here.
	 */
	Object convert(Object value)
	{
		if(value instanceof java.net.URL) return value;
		try { return new java.net.URL(value.toString().trim()); }
		catch(java.net.MalformedURLException e) { throw new InvalidDataFormatException(value.toString()); }
	}

	/**
	 * Writes the value as given; only a(Object) converts.
	 */
	void a(int row, Object value) { ((ObjectFieldDataSource) source()).set(row, value); }

	void a(Object value)
	{
		ObjectFieldDataSource ds = (ObjectFieldDataSource) source();
		// Before a data source exists, values go to the buffer; null is kept as an empty cell
		// without calling convert.
		if(ds == null) { preTableDSFieldData.add(value == null ? null : (java.net.URL) convert(value)); return; }
		ds.add(value == null ? null : convert(value));
	}

	// ---------------------------------------------------------------- search
	public IntBaseArray getOrder(ObjectComparator comparator) { return orderOf(0, b_3() - 1, comparator, null); }
	public IntBaseArray getOrder(int offset, int last, ObjectComparator comparator, QueryParams queryParams)
	{ return orderOf(offset, last, comparator, queryParams); }
	public FieldDataIterator iterator() { return new URLFieldDataIteraror(RecordSet.all(b_3()), 0, this); }
	public FieldDataIterator iterator(int offset) { return new URLFieldDataIteraror(RecordSet.all(b_3()), offset, this); }
	public FieldDataIterator iterator(RecordSet set, int id) { return new URLFieldDataIteraror(set, id, this); }
	/**
	 * A null value stays null; anything else is compared by its toString text.
	 */
	public SecondPredicateComparator createExpression(ObjectComparator comparator, Object value, QueryParams params)
	{ return new StringPredicate((AbstractStringComparator) comparator, value == null ? null : value.toString(), params); }
	public void findNext(FieldDataIterator iterator, SecondPredicateComparator expression)
	{
		StringPredicate predicate = (StringPredicate) expression;
		for(; !iterator.atEnd(); iterator.advance())
			if(predicate.execute((String) (getCellObject(iterator.getIndex()) == null ? null : getCellObject(iterator.getIndex()).toString()))) return;
	}
	boolean matchesAt(int at, ObjectComparator comparator, AbstractTableField field, int o) { return a(at, comparator, field, o); }
	public boolean compareTo(int at, ObjectComparator comparator, Object value) { return compareCell(at, comparator, value); }
}
