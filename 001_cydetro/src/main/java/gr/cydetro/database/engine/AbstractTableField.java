package gr.cydetro.database.engine;

import gnu.trove.TIntHashSet;
import gr.cydetro.baseArray.ArrayBase;
import gr.cydetro.baseArray.IntBaseArray;
import gr.cydetro.database.engine.exception.AttributeLockedException;
import gr.cydetro.database.engine.exception.DuplicateKeyException;
import gr.cydetro.database.engine.exception.InvalidCellAddressException;
import gr.cydetro.database.engine.exception.InvalidDataFormatException;
import gr.cydetro.utils.storage.PrimitiveHashMap;
import gr.cydetro.utils.storage.StorageStructure;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.text.Format;
import java.util.ArrayList;

/**
 * Base of every table column. A field keeps its values in a {@link FieldDataSource} made by the
 * {@link TableDataSource} of its table, one value per record; an empty cell holds the null code of
 * the type. The short package names (<code>o</code>, <code>a</code>, <code>p</code>, <code>a(..)</code>,
 * <code>b_3()</code>, <code>c()</code>, <code>d()</code>) are the ones the view and time-based
 * fields use; <code>table</code>, <code>name</code> and <code>dataSource</code> are kept in step with them.
 */
public abstract class AbstractTableField implements Externalizable
{
	static final long serialVersionUID = 12L;
	/**
	 * Version number given to the state map built by recordState.
	 */
	public static final int FORMAT_VERSION = 1;

	/** The three flags given at construction: a = indexed, b = nulls allowed, c = unique (key) */
	static class Attributes implements java.io.Serializable
	{
		static final long serialVersionUID = 12L;
		boolean a, b, c;
		Attributes(boolean indexed, boolean nulls, boolean unique) { a = indexed; b = nulls; c = unique; }
	}

	/** Owning table */
	Table o;
	/**
	 * Mirrors o; a(Table) sets both and owner() reads o first.
	 */
	Table table;
	/** Field name */
	String a;
	/**
	 * Mirrors a; the constructor and setName keep both equal.
	 */
	String name;
	/** Values of this field */
	FieldDataSource dataSource;
	/**
	 * w and s are set together with dataSource in setSource; source() reads them only while
	 * dataSource is null.
	 */
	FieldDataSource w;
	FieldDataSource s;
	/** Value index, present when the field is indexed */
	AbstractFieldIndex index;
	/**
	 * Mirrors index; buildIndex sets both and setIndexed(false) clears both.
	 */
	AbstractFieldIndex m_indexer;
	Attributes p;
	/** Indexes of calculated fields whose formula reads this field */
	IntBaseArray dependentCalcFields = new IntBaseArray();
	FieldMetadata metadata = new FieldMetadata();

	/**
	 * A calculated field refuses setCell with AttributeLockedException.
	 */
	boolean calculated = false;
	String formula;
	String calcFieldName;
	IntBaseArray calcArguments;
	/**
	 * calcFieldResetAllowed and calcFieldFormulaChangeAllowed start true and are checked only in
	 * setCalculated.
	 */
	boolean calcFieldResetAllowed = true;
	boolean fieldKeyAttributeChangeAllowed = true;
	boolean calcFieldFormulaChangeAllowed = true;
	String localizedName;

	protected AbstractTableField()
	{
		// Defaults: no name, not indexed, nulls allowed, not unique; applyState falls back to the
		// same values for missing keys.
		this(null, false, true, false);
	}

	protected AbstractTableField(String fieldName, boolean indexed, boolean nulls, boolean unique)
	{
		a = name = fieldName;
		p = new Attributes(indexed, nulls, unique);
	}

	// ---------------------------------------------------------------- type specific
	public abstract Class getDataType();
	public abstract String getDataTypeName();
	/** Value of the cell as an object, null for an empty cell */
	public abstract Object getCellObject(int row);
	/** Creates this field's source through the table data source */
	abstract FieldDataSource createSource(TableDataSource tds);
	/** Converts a value (already of a fitting class) to the stored form and writes it */
	abstract void a(int row, Object value);
	/** Appends a value (null = empty cell) */
	abstract void a(Object value);
	/** The value that an empty cell holds, as an object */
	Object c() { return null; }
	/** Builds the index of the present cells, matching the field type */
	AbstractFieldIndex createIndex() { return new NonPrimitiveFieldIndex(this); }
	/** The key under which a value (null = empty cell) is kept in the index */
	Object indexKey(Object value) { return value; }
	/** Converts an arbitrary value to the class this field stores; throws InvalidDataFormatException */
	Object convert(Object value) { return value; }

	// ---------------------------------------------------------------- binding
	/** Attaches the field to a table and creates its data source */
	void a(Table t)
	{
		o = table = t;
		// The source is created only on the first binding to a table that has a data source;
		// binding again keeps the source in place.
		if(t != null && t.getDataSource() != null && source() == null)
		{
			// time-based fields create their own source in b() / b_2()
			b();
			b_2();
			FieldDataSource ds = source();
			// createSource runs only when neither hook has set a source.
			if(ds == null) ds = createSource(t.getDataSource());
			setSource(ds);
			// The source is linked back to this field before the a() hook runs.
			if(ds != null) ds.bindField(this);
			a();
		}
		// Runs even with a null table, so an indexed field gets its index on any call that finds
		// none.
		if(p.a && index == null) buildIndex();
	}

	/** Hooks of the fields that make their data source themselves (time-based fields) */
	void b() { }
	void b_2() { }
	/** Hook run once the data source is bound */
	void a() { }

	void setSource(FieldDataSource ds) { dataSource = w = s = ds; }

	/**
	 * First non-null of dataSource, w and s; null while the field is unbound.
	 */
	FieldDataSource source() { return dataSource != null ? dataSource : (w != null ? w : s); }

	Table owner() { return o != null ? o : table; }

	void buildIndex()
	{
		index = m_indexer = createIndex();
	}

	// ---------------------------------------------------------------- records
	/** Appends an empty cell for a new record */
	void a(int row) throws DuplicateKeyException, NullTableKeyException
	{
		// The empty cell always goes to the end, whatever row is passed.
		a((Object) null);
		// d() must commit before b_3() is read, since time-based fields only append there; e.g. 5
		// cells become 6 and the index gets record 5.
		d();
		if(index != null) index.addValue(indexKey(null), b_3() - 1);
	}

	/** Removes the cell of a record */
	void b(int row)
	{
		source().remove(row);
		// the records after the removed one move down by one, so the index is rebuilt
		if(index != null) buildIndex();
	}

	/** Number of cells */
	int b_3() { FieldDataSource ds = source(); return ds == null ? 0 : ds.size(); }

	/**
	 * Commits the value given by a(Object) as a new cell. Plain fields append the value at once in
	 * a(Object); time-based fields keep it pending until here.
	 */
	void d() { }

	/** Removes all cells */
	void clearCells()
	{
		// An unbound field has no source; then only the index, if any, is cleared.
		FieldDataSource ds = source();
		if(ds != null) ds.clear();
		if(index != null) index.clear();
	}

	int getCellCount() { return b_3(); }
	public int getRecordCount() { return b_3(); }

	// ---------------------------------------------------------------- cells
	public Object getCell(int row) throws InvalidCellAddressException
	{
		checkRow(row);
		return getCellObject(row);
	}

	void checkRow(int row)
	{
		// Valid rows are 0 to b_3() - 1; e.g. 3 cells accept 0, 1 and 2, and an unbound field
		// rejects every row.
		if(row < 0 || row >= b_3())
			throw new InvalidCellAddressException(String.valueOf(row));
	}

	public String getCellAsString(int row, Format format)
	{
		// No range check here; an empty cell gives "".
		Object v = getCellObject(row);
		if(v == null) return "";
		if(format != null)
		{
			// A value the format cannot handle falls back to toString() instead of failing.
			try { return format.format(v); }
			catch(IllegalArgumentException e) { }
		}
		return v.toString();
	}

	/**
	 * Sets the value of a cell; the value is converted to the field type. Fires a cell value change
	 * on the table.
	 */
	public boolean setCell(int row, Object value)
		throws AttributeLockedException, InvalidCellAddressException, InvalidDataFormatException,
			NullTableKeyException, DuplicateKeyException
	{
		Table t = owner();
		// A table that disallows data changes still accepts writes while a record addition is
		// pending, so the new record can be filled.
		if(t != null && !t.isDataChangeAllowed() && !t.getRecordEntryStructure().isRecordAdditionPending())
			throw new AttributeLockedException(getName());
		// Calculated fields refuse direct writes even then.
		if(calculated) throw new AttributeLockedException(getName());
		checkRow(row);
		// Blank or whitespace-only text empties the cell of a non-String field; a String field
		// stores it as given, e.g. "  " stays "  ".
		if(value instanceof String && ((String) value).trim().length() == 0 && getDataType() != String.class)
			value = null;
		// convert may throw InvalidDataFormatException; a null value skips it.
		Object v = value == null ? null : convert(value);
		// An empty value is refused only when the field does not allow nulls.
		if(v == null && !p.b) throw new NullTableKeyException(getName());
		Object old = getCellObject(row);
		// An unchanged value returns at once: no write, no index change, no setModified and no
		// event.
		if(old == null ? v == null : old.equals(v)) return true;
		// The duplicate check scans every cell and skips the row itself; null is never checked, so
		// a unique field may hold several empty cells.
		if(p.c && v != null)
		{
			int at = indexOf(0, b_3() - 1, v);
			if(at != -1 && at != row) throw new DuplicateKeyException(String.valueOf(v));
		}
		// Written only after every check has passed, so a thrown exception leaves the cell and the
		// index unchanged.
		a(row, v);
		// old was read before the write, so the index moves the record from the old key to the new
		// one.
		if(index != null) index.changeValue(indexKey(old), indexKey(v), row);
		if(t != null)
		{
			t.setModified();
			// The event carries the old value and whether calculated fields read this field.
			t.fireCellValueChanged(getName(), row, old, dependentCalcFields.size() != 0);
		}
		// Always true; failures are reported by exceptions.
		return true;
	}

	/** Index of the first record in [from, to] whose value equals <code>value</code>, or -1 */
	public int indexOf(int from, int to, Object value)
	{
		int n = b_3();
		// to is clipped to the last cell and from raised to 0; e.g. indexOf(-4, 99, v) over 10
		// cells scans 0 to 9, and from > to gives -1.
		if(to >= n) to = n - 1;
		for(int i = Math.max(from, 0); i <= to; i++)
		{
			Object v = getCellObject(i);
			// Compared with equals; a null value finds the first empty cell.
			if(value == null ? v == null : value.equals(v)) return i;
		}
		return -1;
	}

	public ArrayBase getData() { return source().getData(); }
	public ArrayBase getDataBaseArray() { return getData(); }
	public Object[] getDataArray()
	{
		int n = b_3();
		Object[] r = new Object[n];
		for(int i = 0; i < n; i++) r[i] = getCellObject(i);
		return r;
	}
	public ArrayList getDataArrayList()
	{
		int n = b_3();
		ArrayList r = new ArrayList(n);
		for(int i = 0; i < n; i++) r.add(getCellObject(i));
		return r;
	}
	/** Replaces all cells by the values of the list */
	void a(ArrayList values)
	{
		// Old cells and index entries go first; the index is rebuilt once after all values are
		// appended rather than per value.
		clearCells();
		for(int i = 0; i < values.size(); i++) a(values.get(i));
		if(index != null) buildIndex();
	}

	// ---------------------------------------------------------------- compare, order, find
	public boolean compareTo(int row, ObjectComparator comparator, Object value)
	{
		return compareCell(row, comparator, value);
	}

	final boolean compareCell(int row, ObjectComparator comparator, Object value)
	{
		return comparator.execute(getCellObject(row), value, null);
	}

	/** Compares the cell of this field with the cell of another field */
	boolean a(int row, ObjectComparator comparator, AbstractTableField other, int otherRow)
	{
		return comparator.execute(getCellObject(row), other.getCellObject(otherRow), null);
	}

	/** Order (permutation of rows) of the cells [from, to] under the comparator */
	public IntBaseArray getOrder(int from, int to, ObjectComparator comparator, QueryParams params)
	{
		return orderOf(from, to, comparator, params);
	}

	final IntBaseArray orderOf(int from, int to, ObjectComparator comparator, QueryParams params)
	{
		// All cells are copied, not only those in [from, to].
		gr.cydetro.baseArray.ObjectBaseArray x = new gr.cydetro.baseArray.ObjectBaseArray(b_3());
		for(int i = 0; i < b_3(); i++) x.add(getCellObject(i));
		// perm starts as 0..to and only positions from..to are reordered; e.g. from = 2, to = 5
		// gives six entries with 0 and 1 fixed, and rows past to are left out.
		IntBaseArray perm = new IntBaseArray(to + 1);
		for(int i = 0; i <= to; i++) perm.add(i);
		// A range of one cell or none is returned unsorted; getOrder on an empty field gives an
		// empty order.
		if(to > from)
		{
			// The end bound is exclusive here, hence to + 1; the insertion sort runs after the
			// quick sort over the same range.
			SearchableTableField.quickSort(x, from, to + 1, comparator, perm, params);
			SearchableTableField.insertionSort(x, from, to + 1, comparator, perm, params);
		}
		return perm;
	}

	public IntBaseArray getOrder(ObjectComparator comparator)
	{
		return orderOf(0, b_3() - 1, comparator, null);
	}

	/** Iterator over the cells of any field, for the types that have no iterator class of their own */
	static class CellIterator extends FieldDataIterator
	{
		final AbstractTableField field;
		/**
		 * position indexes the record set, not the rows; get() maps it through recordSet.
		 */
		CellIterator(RecordSet set, int offset, AbstractTableField f) { recordSet = set; position = offset; field = f; }
		public AbstractTableField getField() { return field; }
		/**
		 * The copy shares the record set and field but keeps its own position.
		 */
		public Object clone() { return new CellIterator(recordSet, position, field); }
		public Object get() { return field.getCellObject(recordSet.get(position)); }
	}

	/** Records whose value equals <code>value</code> */
	public TIntHashSet find(Object value)
	{
		if(index != null)
		{
			// A miss in the index gives null, replaced by an empty set so callers never get null.
			TIntHashSet r = index.getRecords(indexKey(value));
			return r == null ? new TIntHashSet() : r;
		}
		// Without an index every cell is scanned; a null value finds the empty cells.
		TIntHashSet r = new TIntHashSet();
		for(int i = 0; i < b_3(); i++)
		{
			Object v = getCellObject(i);
			if(value == null ? v == null : value.equals(v)) r.add(i);
		}
		return r;
	}

	// ---------------------------------------------------------------- properties
	public String getName() { return a != null ? a : name; }
	protected void setName(String fieldName) { a = name = fieldName; }
	/**
	 * Reads the built index, not the flag p.a, so a field constructed indexed reports false until
	 * a(Table) builds the index.
	 */
	public boolean isIndexed() { return index != null || m_indexer != null; }
	public void setIndexed(boolean indexed)
	{
		// true builds the index at once if missing; false drops it, and the next binding will not
		// rebuild it.
		p.a = indexed;
		if(indexed && index == null) buildIndex();
		if(!indexed) index = m_indexer = null;
	}
	public boolean isKey() { return p.c; }
	public boolean isNullAllowed() { return p.b; }
	public FieldMetadata getMetadata() { return metadata; }
	public Table getTable() { return owner(); }
	/** Index of this field in its table, or -1 */
	public int getFieldIndex() { Table t = owner(); return t == null ? -1 : t.getFields().indexOf(this); }
	public boolean isCalculated() { return calculated; }
	/**
	 * Only byte[] fields cannot be calculated.
	 */
	public boolean isCalculatable() { return getDataType() != byte[].class; }
	public String getFormula() { return formula; }
	public void setFieldLocalizedName(String localized) { localizedName = localized; }
	public String getFieldLocalizedName() { return localizedName != null ? localizedName : getName(); }

	protected void setCalculated(boolean calc, String expr, String fieldName, IntBaseArray arguments)
		throws AttributeLockedException
	{
		// Calculated to plain is refused while resets are locked, a new formula on a calculated
		// field while formula changes are locked; a plain field can always become calculated.
		if(calculated && !calc && !calcFieldResetAllowed) throw new AttributeLockedException(getName());
		if(calculated && calc && !calcFieldFormulaChangeAllowed) throw new AttributeLockedException(getName());
		calculated = calc;
		formula = expr;
		calcFieldName = fieldName;
		calcArguments = arguments;
	}
	protected void setCalcFieldResetAllowed(boolean allowed) { calcFieldResetAllowed = allowed; }
	protected void setFieldKeyAttributeChangeAllowed(boolean allowed) { fieldKeyAttributeChangeAllowed = allowed; }
	protected void setCalcFieldFormulaChangeAllowed(boolean allowed) { calcFieldFormulaChangeAllowed = allowed; }

	// ---------------------------------------------------------------- state
	public StorageStructure recordState()
	{
		// Only these keys are stored; calcFieldName, calcArguments and the lock flags are not part
		// of the state.
		PrimitiveHashMap state = new PrimitiveHashMap(FORMAT_VERSION);
		state.put("name", getName());
		state.put("indexed", p.a);
		state.put("nulls", p.b);
		state.put("unique", p.c);
		state.put("calculated", calculated);
		state.put("formula", formula);
		state.put("localizedName", localizedName);
		state.put("metadata", metadata);
		return state;
	}

	public void applyState(StorageStructure state)
	{
		setName(state.get("name", (String) null));
		// The flags are replaced but the index is left as it is; when "indexed" is true the next
		// a(Table) builds a missing index.
		p = new Attributes(state.get("indexed", false), state.get("nulls", true), state.get("unique", false));
		calculated = state.get("calculated", false);
		formula = state.get("formula", (String) null);
		localizedName = state.get("localizedName", (String) null);
		Object md = state.get("metadata", (Object) null);
		// Stored metadata of another class leaves the current metadata in place.
		if(md instanceof FieldMetadata) metadata = (FieldMetadata) md;
	}

	public void writeExternal(ObjectOutput out) throws IOException
	{
		// Only the state map is written; cell values are not part of it.
		out.writeObject(recordState());
	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		applyState((StorageStructure) in.readObject());
	}

	public String toString() { return getName(); }
}
