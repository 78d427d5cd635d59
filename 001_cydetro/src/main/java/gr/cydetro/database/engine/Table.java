/*
 * Keeps a table as an ordered list of typed fields plus a record count, a selection set, an active
 * record and two listener lists. Structural and data changes update the fields, then the count and
 * selection, and then call fire. fire sends each event to the engine listeners and, for data and
 * column changes, sends a TableModelEvent to the Swing listeners. recordState and applyState turn
 * the table into a keyed StorageStructure and back. writeExternal and readExternal write that
 * state, then the field objects, then the data source, and read them back in the same order.
 */
package gr.cydetro.database.engine;

import gnu.trove.TIntHashSet;
import gr.cydetro.baseArray.IntBaseArray;
import gr.cydetro.baseArray.StringBaseArray;
import gr.cydetro.database.engine.exception.InvalidDataFormatException;
import gr.cydetro.database.engine.exception.InvalidFieldIndexException;
import gr.cydetro.database.engine.exception.InvalidFieldNameException;
import gr.cydetro.database.engine.exception.InvalidRecordIndexException;
import gr.cydetro.tableModel.event.ActiveRecordChangedEvent;
import gr.cydetro.tableModel.event.CellValueChangedEvent;
import gr.cydetro.tableModel.event.ColumnAddedEvent;
import gr.cydetro.tableModel.event.ColumnRemovedEvent;
import gr.cydetro.tableModel.event.RecordAddedEvent;
import gr.cydetro.tableModel.event.RecordRemovedEvent;
import gr.cydetro.tableModel.event.SelectedRecordSetChangedEvent;
import gr.cydetro.tableModel.event.TableModelListener;
import gr.cydetro.utils.storage.PrimitiveHashMap;
import gr.cydetro.utils.storage.StorageStructure;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * An in-memory table: an ordered list of fields (columns), each storing one value per record
 * through the {@link TableDataSource} of the table. Records are added through the
 * {@link RecordEntryStructure} or {@link #addRecord(ArrayList, boolean)}; listeners hear of cell,
 * record, field and selection changes.
 */
public class Table implements Externalizable
{
	static final long serialVersionUID = 12L;
	/**
	 * Passed to the PrimitiveHashMap built by recordState.
	 */
	public static final int FORMAT_VERSION = 1;

	/** Messages of the engine */
	public static ResourceBundle bundle;
	static
	{
		// If the resource bundle cannot be found, the built-in CTableResourceBundle is used
		// instead. The shared date and time formats are set only while still null, so a format
		// installed before this class loads is kept.
		try { bundle = ResourceBundle.getBundle("gr.cydetro.database.engine.CTableResourceBundle"); }
		catch(MissingResourceException e) { bundle = new CTableResourceBundle(); }
		if(CDate.dateFormat == null) CDate.dateFormat = (SimpleDateFormat) DateFormat.getDateInstance(DateFormat.SHORT);
		if(CTime.timeFormat == null) CTime.timeFormat = (SimpleDateFormat) DateFormat.getTimeInstance(DateFormat.MEDIUM);
	}

	static SimpleDateFormat dateFormat() { return CDate.dateFormat; }
	static SimpleDateFormat timeFormat() { return CTime.timeFormat; }

	/** Free attributes of a table */
	public static class TableMetadata implements Serializable
	{
		static final long serialVersionUID = 12L;
		HashMap map = new HashMap();
		public Object getAttribute(String key) { return map.get(key); }
		public void setAttribute(String key, Object value)
		{
			// Setting null removes the key, so getAttribute then answers null just as it does for
			// a key that was never set.
			if(value == null) map.remove(key);
			else map.put(key, value);
		}
	}

	/** The fields, in column order */
	TableFieldBaseArray fields = new TableFieldBaseArray();
	TableDataSource dataSource;
	/** Number of records */
	int p;
	int recordCount;
	int numRecords;
	/** Data change allowed */
	boolean n = true;
	/**
	 * isDataChangeAllowed needs both editable and n to be true; addRecord forces n to true only
	 * while it writes values.
	 */
	boolean editable = true;
	/** Names of the hidden fields */
	HashSet B = new HashSet();
	String title;
	TableMetadata metadata = new TableMetadata();
	/**
	 * A set of record indices; removeRecord renumbers it when records move down.
	 */
	TIntHashSet selected = new TIntHashSet();
	/** The record the user works on, -1 when none */
	int activeRecord = -1;
	/**
	 * Both listener lists and the entry structure are transient; readExternal builds new empty
	 * lists, and getRecordEntryStructure creates the entry structure again on first use.
	 */
	transient ArrayList listeners = new ArrayList();
	transient ArrayList swingListeners = new ArrayList();
	transient RecordEntryStructure recordEntry;
	boolean modified = false;
	/** Time at which time-based cells are read; -1 means the present moment */
	long currentTime = -1;
	/**
	 * Starts as the language of the default JVM locale, and the initializer below makes it the
	 * first entry of availableLocales.
	 */
	String locale = Locale.getDefault().getLanguage();
	StringBaseArray availableLocales = new StringBaseArray();
	{ availableLocales.add(locale); }
	TableNumberFormat numberFormat = new TableNumberFormat();

	public Table() { this((String) null); }

	public Table(String title)
	{
		this.title = title;
		// A titled table keeps its data in memory. The data-source constructor leaves the title
		// null and gives a memory-mapped source a link back to this table.
		dataSource = new MemoryTableDataSource();
	}

	public Table(TableDataSource source)
	{
		dataSource = source;
		if(source instanceof MemoryMappedTableDataSource) ((MemoryMappedTableDataSource) source).table = this;
	}

	/**
	 * The three counters are always set together; getRecordCount reads p.
	 */
	void setRecordCount(int count) { p = recordCount = numRecords = count; }

	// ---------------------------------------------------------------- fields
	/** Creates a field of the type whose DATA_TYPE is given and appends it */
	public AbstractTableField addField(String name, Class dataType)
	{
		// createField returns null for a class it does not know, which is reported as
		// InvalidDataFormatException with the class name. The name is set before addField because
		// addField checks it for duplicates.
		AbstractTableField f = createField(dataType);
		if(f == null) throw new InvalidDataFormatException(String.valueOf(dataType));
		f.setName(name);
		addField(f);
		return f;
	}

	static AbstractTableField createField(Class t)
	{
		// Matching is by identity against each field class's DATA_TYPE and is tried in this order,
		// so the first class whose DATA_TYPE equals t wins.
		if(t == IntegerTableField.DATA_TYPE) return new IntegerTableField();
		if(t == ShortTableField.DATA_TYPE) return new ShortTableField();
		if(t == LongTableField.DATA_TYPE) return new LongTableField();
		if(t == FloatTableField.DATA_TYPE) return new FloatTableField();
		if(t == DoubleTableField.DATA_TYPE) return new DoubleTableField();
		if(t == BooleanTableField.DATA_TYPE) return new BooleanTableField();
		if(t == StringTableField.DATA_TYPE) return new StringTableField();
		if(t == URLTableField.DATA_TYPE) return new URLTableField();
		if(t == DateTableField.DATA_TYPE) return new DateTableField();
		if(t == TimeTableField.DATA_TYPE) return new TimeTableField();
		if(t == ByteArrayTableField.DATA_TYPE) return new ByteArrayTableField();
		if(t == PointTableField.DATA_TYPE) return new PointTableField();
		if(t == PolyLineTableField.DATA_TYPE) return new PolyLineTableField();
		if(t == PolygonTableField.DATA_TYPE) return new PolygonTableField();
		if(t == VectorGeographicFeatureTableField.DATA_TYPE) return new VectorGeographicFeatureTableField();
		return null;
	}

	/** Appends a field; it gets an empty cell for every record */
	public void addField(AbstractTableField f)
	{
		// getFieldID never matches a null name, so fields without names never clash with one
		// another.
		if(getFieldID(f.getName()) >= 0) throw new InvalidFieldNameException(f.getName());
		f.a(this);
		for(int i = f.b_3(); i < p; i++) f.a(i);
		fields.add(f);
		setModified();
		// The field was just appended, so its column index is the last position.
		fire(new ColumnAddedEvent(this, fields.size() - 1));
	}

	public void removeField(String name)
	{
		int i = getFieldID(name);
		if(i < 0) throw new InvalidFieldNameException(name);
		AbstractTableField f = fields.get(i);
		// The field leaves the list before its cells are cleared and the data source is told. The
		// event carries the old index and the name.
		fields.remove(i);
		f.clearCells();
		if(dataSource != null) dataSource.fieldRemoved(f);
		setModified();
		fire(new ColumnRemovedEvent(this, i, name));
	}

	public int getFieldCount() { return fields.size(); }
	public TableFieldBaseArray getFields() { return fields; }

	public AbstractTableField getTableField(int i) throws InvalidFieldIndexException
	{
		if(i < 0 || i >= fields.size()) throw new InvalidFieldIndexException(String.valueOf(i));
		return fields.get(i);
	}

	public AbstractTableField getTableField(String name) throws InvalidFieldNameException
	{
		int i = getFieldID(name);
		if(i < 0) throw new InvalidFieldNameException(name);
		return fields.get(i);
	}

	/** Index of the field, or -1 */
	public int getFieldID(String name)
	{
		// A linear scan that returns the first match. A null name, or a field whose name is null,
		// never matches.
		for(int i = 0; i < fields.size(); i++)
			if(fields.get(i).getName() != null && fields.get(i).getName().equals(name)) return i;
		return -1;
	}

	public int getFieldIndex(String name) { return getFieldID(name); }

	public String[] getFieldNames()
	{
		String[] r = new String[fields.size()];
		for(int i = 0; i < r.length; i++) r[i] = fields.get(i).getName();
		return r;
	}

	public void setFieldHidden(String name, boolean hidden)
	{
		// The name stays in B even when no field has it, so a field added later under that name
		// still reports as hidden. The field's metadata flag changes only when the field exists.
		if(hidden) B.add(name); else B.remove(name);
		int i = getFieldID(name);
		if(i >= 0) fields.get(i).getMetadata().hidden = hidden;
	}

	public boolean isFieldHidden(String name) { return B.contains(name); }

	// ---------------------------------------------------------------- records
	public int getRecordCount() { return p; }

	/** Appends an empty record and returns its index */
	int addEmptyRecord()
	{
		// The new record's index equals the count before the append, e.g. 3 for a table of 3
		// records.
		int row = p;
		for(int i = 0; i < fields.size(); i++) fields.get(i).a(row);
		setRecordCount(p + 1);
		return row;
	}

	/**
	 * Appends a record with the values of the list, in field order. When the list holds more values
	 * than the table has fields, the leading surplus values (record keys) are skipped.
	 * @param notify fire a record-added event
	 * @return the index of the new record
	 */
	public int addRecord(ArrayList values, boolean notify)
	{
		// Example: 5 values and 3 fields give skip = 2, so values 2, 3 and 4 go to fields 0, 1 and
		// 2. With fewer values than fields, skip is 0 and the trailing fields keep empty cells. A
		// null value is skipped and leaves its cell empty.
		int skip = Math.max(0, values.size() - fields.size());
		int row = addEmptyRecord();
		// Writes are allowed here even on a table whose data change is off, and the finally
		// restores the flag even when a conversion throws. After such a throw, the record appended
		// above stays in the table holding the values written before the failure.
		boolean allowed = n;
		n = true;
		try
		{
			for(int i = 0; i < fields.size() && i + skip < values.size(); i++)
			{
				Object v = values.get(i + skip);
				if(v != null) fields.get(i).a(row, convertToFieldType(v, fields.get(i)));
			}
		}
		finally { n = allowed; }
		if(fields.size() > 0)
			for(int i = 0; i < fields.size(); i++) if(fields.get(i).index != null) fields.get(i).buildIndex();
		setModified();
		if(notify) fire(new RecordAddedEvent(this, row));
		return row;
	}

	public void removeRecord(int row)
	{
		if(row < 0 || row >= p) throw new InvalidRecordIndexException(String.valueOf(row));
		// The values are captured before the cells go, so the removal event can carry them.
		ArrayList removed = getRecord(row);
		for(int i = 0; i < fields.size(); i++) fields.get(i).b(row);
		setRecordCount(p - 1);
		// the selection follows the records that move down
		TIntHashSet sel = new TIntHashSet();
		// Example: selected {2, 5, 7} and row 5 removed gives {2, 6}.
		for(int r : selected.toArray()) if(r != row) sel.add(r > row ? r - 1 : r);
		selected = sel;
		// The active record is cleared when it is removed, and moves down by one when it came
		// after the removed row.
		if(activeRecord == row) activeRecord = -1;
		else if(activeRecord > row) activeRecord--;
		setModified();
		fire(new RecordRemovedEvent(this, row, removed));
	}

	public void removeAllRecords()
	{
		// No event is fired here, and activeRecord keeps its value.
		for(int i = 0; i < fields.size(); i++) fields.get(i).clearCells();
		setRecordCount(0);
		selected.clear();
		setModified();
	}

	/** The values of a record, in field order */
	public ArrayList getRecord(int row)
	{
		// Values come from getCellObject, so empty cells appear as null, e.g. the marker of a
		// short field.
		ArrayList r = new ArrayList(fields.size());
		for(int i = 0; i < fields.size(); i++) r.add(fields.get(i).getCellObject(row));
		return r;
	}

	public Object getValueAt(String field, int row) { return getTableField(field).getCell(row); }
	public Object getValueAt(int field, int row) { return getTableField(field).getCell(row); }

	public void setValueAt(String field, int row, Object value) { getTableField(field).setCell(row, value); }
	public void setValueAt(int field, int row, Object value) { getTableField(field).setCell(row, value); }

	/** Converts a value to the class that the field stores; throws InvalidDataFormatException */
	public static Object convertToFieldType(Object value, AbstractTableField field)
	{
		// null passes through unchanged. A time-based field keeps a whole TimeSeriesData as one
		// cell value; anything else goes through the field's convert, which may throw
		// InvalidDataFormatException.
		if(value == null) return null;
		// a time-based field takes a whole series as the value of a cell
		if(field instanceof TimeBasedField && value instanceof gr.cydetro.database.engine.timeSeries.TimeSeriesData) return value;
		return field.convert(value);
	}

	public RecordEntryStructure getRecordEntryStructure()
	{
		// Created on the first call and then reused. The field is transient, so after
		// deserialization the next call creates a new one.
		if(recordEntry == null) recordEntry = new RecordEntryStructure(this);
		return recordEntry;
	}

	// ---------------------------------------------------------------- properties
	public String getTitle() { return title; }
	public void setTitle(String t) { title = t; }
	public TableMetadata getMetadata() { return metadata; }
	public TableDataSource getDataSource() { return dataSource; }
	public boolean isDataChangeAllowed() { return n && editable; }
	/**
	 * Sets both flags, so one call can switch writing back on even when only one of the two was
	 * off.
	 */
	public void setDataChangeAllowed(boolean allowed) { n = editable = allowed; }
	public TableNumberFormat getNumberFormat() { return numberFormat; }
	/**
	 * -1 means the clock is read on every call; any other value is returned as a fixed time.
	 */
	public long getCurrentTime() { return currentTime == -1 ? System.currentTimeMillis() : currentTime; }
	public void setCurrentTime(long time) { currentTime = time; }
	public String getLocale() { return locale; }
	public void setLocale(String l)
	{
		locale = l;
		// Each new locale is appended once, so setting the same locale again does not duplicate
		// it.
		if(!availableLocales.contains(l)) availableLocales.add(l);
	}
	public StringBaseArray getAvailableLocales() { return availableLocales; }
	public void setModified() { modified = true; }
	public boolean isModified() { return modified; }

	// ---------------------------------------------------------------- selection
	public boolean isRecordSelected(int row) { return selected.contains(row); }

	public void addToSelectedSubset(int[] rows)
	{
		IntBaseArray added = new IntBaseArray();
		// TIntHashSet.add is true only for a row that is newly added, so rows already selected are
		// not reported, and no event fires when nothing changed.
		for(int r : rows) if(selected.add(r)) added.add(r);
		if(added.size() > 0) fireSelectedRecordSetChanged(added, new IntBaseArray());
	}

	public void removeFromSelectedSubset(int[] rows)
	{
		IntBaseArray removed = new IntBaseArray();
		for(int r : rows) if(selected.remove(r)) removed.add(r);
		if(removed.size() > 0) fireSelectedRecordSetChanged(new IntBaseArray(), removed);
	}

	/** Makes the selection hold just these records */
	public void setSelectedSubset(IntBaseArray rows)
	{
		// Rows that are not in the new selection are removed first, then the new rows are added,
		// giving up to two events. Example: selected {1, 2} and rows {2, 3} fire a removal of [1]
		// and then an addition of [3].
		TIntHashSet gone = new TIntHashSet(selected.toArray());
		gone.removeAll(rows.toArray());
		removeFromSelectedSubset(gone.toArray());
		addToSelectedSubset(rows.toArray());
	}

	public void setActiveRecord(int row)
	{
		activeRecord = row;
		fire(new ActiveRecordChangedEvent(this));
	}

	/** The selected records in ascending order */
	public IntBaseArray getSelectedSubset()
	{
		// The capacity is at least 1. The hash set has no order, so the result is sorted before it
		// is returned.
		IntBaseArray r = new IntBaseArray(Math.max(selected.size(), 1));
		for(int v : selected.toArray()) r.add(v);
		r.sort();
		return r;
	}

	// ---------------------------------------------------------------- views and search
	/**
	 * A view of some fields and records of this table; null arrays stand for all of them.
	 */
	public TableView createTableView(IntBaseArray fieldIndexes, IntBaseArray recordIndexes)
		throws InvalidRecordIndexException, InvalidFieldIndexException
	{
		TableView view = new TableView(this);
		if(recordIndexes == null)
			for(int i = 0; i < p; i++) view.R.add(i);
		else
			for(int i = 0; i < recordIndexes.size(); i++)
			{
				int r = recordIndexes.get(i);
				// Each requested record is checked against the record count. Field indexes are
				// checked by getTableField, which throws InvalidFieldIndexException.
				if(r < 0 || r >= p) throw new InvalidRecordIndexException(String.valueOf(r));
				view.R.add(r);
			}
		view.setRecordCount(view.R.size());
		int nf = fieldIndexes == null ? fields.size() : fieldIndexes.size();
		for(int i = 0; i < nf; i++)
		{
			int fi = fieldIndexes == null ? i : fieldIndexes.get(i);
			view.addViewField(getTableField(fi));
		}
		return view;
	}

	/**
	 * Finds the next cell whose text contains <code>token</code>, starting after (or before, when
	 * searching backwards) the cell (<code>col0</code>, <code>rec0</code>).
	 * @param fieldNames the fields searched, all when null
	 * @param records the records searched, in visual order; all when null
	 * @return the address (field index, position in <code>records</code>) or null
	 */
	public CellAddress find(StringBaseArray fieldNames, int[] records, String token, boolean ignoreCase,
		int col0, int rec0, boolean forward)
	{
		int[] cols;
		// With named fields, an unknown name becomes -1; the search loop skips those columns.
		if(fieldNames == null)
		{
			cols = new int[fields.size()];
			for(int i = 0; i < cols.length; i++) cols[i] = i;
		}
		else
		{
			cols = new int[fieldNames.size()];
			for(int i = 0; i < cols.length; i++) cols[i] = getFieldID(fieldNames.get(i));
		}
		int nrec = records == null ? p : records.length;
		if(cols.length == 0 || nrec == 0) return null;
		// Case folding uses toLowerCase on both the token and each cell's text.
		String t = ignoreCase ? token.toLowerCase() : token;
		int total = cols.length * nrec;
		int c0 = Math.max(0, indexOfCol(cols, col0));
		// The search runs over a linear position pos = record * cols.length + column position.
		// col0 outside cols counts as position 0, and rec0 is clamped to 0..nrec-1.
		int start = Math.max(0, Math.min(rec0, nrec - 1)) * cols.length + c0;
		for(int k = 1; k <= total; k++)
		{
			// Starting one step past the start, each cell is visited once, and the start cell
			// itself comes last. Example: 2 columns and 3 records give total 6; from start 2,
			// forward visits 3,4,5,0,1,2 and backward visits 1,0,5,4,3,2. The added total keeps
			// the backward modulo from going negative.
			int pos = forward ? (start + k) % total : ((start - k) % total + total) % total;
			int rec = pos / cols.length, col = cols[pos % cols.length];
			if(col < 0) continue;
			int row = records == null ? rec : records[rec];
			Object v = fields.get(col).getCellObject(row);
			if(v == null) continue;
			String s = ignoreCase ? v.toString().toLowerCase() : v.toString();
			// The address holds the position within records (not the record index) and the field
			// index.
			if(s.indexOf(t) >= 0) return new CellAddress(rec, col);
		}
		return null;
	}

	private static int indexOfCol(int[] cols, int col)
	{
		for(int i = 0; i < cols.length; i++) if(cols[i] == col) return i;
		return -1;
	}

	// ---------------------------------------------------------------- listeners and events
	public void addTableModelListener(TableModelListener l) { if(!listeners.contains(l)) listeners.add(l); }
	public void removeTableModelListener(TableModelListener l) { listeners.remove(l); }
	public void addTableModelListener(javax.swing.event.TableModelListener l) { if(!swingListeners.contains(l)) swingListeners.add(l); }
	public void removeTableModelListener(javax.swing.event.TableModelListener l) { swingListeners.remove(l); }

	public void fireCellValueChanged(String fieldName, int row, Object oldValue, boolean calcDependent)
	{
		fire(new CellValueChangedEvent(this, fieldName, row, oldValue));
	}

	/**
	 * Brings the cell of a calculated field up to date after a field its formula reads changed. The
	 * table keeps no formula evaluator of its own: the listeners of the cell are told to refresh it.
	 */
	void evaluateCalculatedFieldCell(int field, int row)
		throws gr.cydetro.database.engine.exception.DuplicateKeyException, NullTableKeyException
	{
		AbstractTableField f = fields.get(field);
		// The value the cell holds now is sent as oldValue.
		fireCellValueChanged(f.getName(), row, f.getCellObject(row), false);
	}

	public void fireSelectedRecordSetChanged(IntBaseArray added, IntBaseArray removed)
	{
		fire(new SelectedRecordSetChangedEvent(this, added, removed));
	}

	/**
	 * Selection change as a TableSelection reports it: <code>kind</code> 1 adds
	 * <code>newSelection</code> to the selection, 2 replaces <code>oldSelection</code>.
	 */
	public void fireSelectedRecordSetChanged(int kind, IntBaseArray current, IntBaseArray oldSelection,
		IntBaseArray newSelection, IntBaseArray removed)
	{
		IntBaseArray added = newSelection != null ? newSelection : new IntBaseArray();
		// An explicit removed list takes precedence. Otherwise kind 2 reports oldSelection as
		// removed; for example, kind 2 with removed null and oldSelection {1, 2} reports {1, 2} as
		// removed.
		IntBaseArray gone = removed != null ? removed : (kind == 2 && oldSelection != null ? oldSelection : new IntBaseArray());
		fireSelectedRecordSetChanged(added, gone);
	}

	void fire(java.util.EventObject e)
	{
		// Listeners are called from a copy of the list, so one of them may add or remove listeners
		// while events are being sent.
		Object[] ls = listeners.toArray();
		for(Object o : ls)
		{
			TableModelListener l = (TableModelListener) o;
			if(e instanceof CellValueChangedEvent) l.cellValueChanged((CellValueChangedEvent) e);
			else if(e instanceof RecordAddedEvent) l.recordAdded((RecordAddedEvent) e);
			else if(e instanceof RecordRemovedEvent) l.recordRemoved((RecordRemovedEvent) e);
			else if(e instanceof ColumnAddedEvent) l.columnAdded((ColumnAddedEvent) e);
			else if(e instanceof ColumnRemovedEvent) l.columnRemoved((ColumnRemovedEvent) e);
			else if(e instanceof SelectedRecordSetChangedEvent) l.selectedRecordSetChanged((SelectedRecordSetChangedEvent) e);
			else if(e instanceof ActiveRecordChangedEvent) l.activeRecordChanged((ActiveRecordChangedEvent) e);
		}
		// Swing listeners never hear selection or active-record changes. Any other event reaches
		// them as a HEADER_ROW change, except a cell change, which names its row and column; each
		// event gets a fresh DefaultTableModel as its source.
		if(swingListeners.isEmpty() || e instanceof SelectedRecordSetChangedEvent || e instanceof ActiveRecordChangedEvent) return;
		javax.swing.event.TableModelEvent te = new javax.swing.event.TableModelEvent(new javax.swing.table.DefaultTableModel(),
			javax.swing.event.TableModelEvent.HEADER_ROW);
		if(e instanceof CellValueChangedEvent)
		{
			CellValueChangedEvent c = (CellValueChangedEvent) e;
			te = new javax.swing.event.TableModelEvent(new javax.swing.table.DefaultTableModel(), c.getRecordIndex(), c.getRecordIndex(),
				getFieldID(c.getColumnName()));
		}
		for(Object o : swingListeners.toArray()) ((javax.swing.event.TableModelListener) o).tableChanged(te);
	}

	// ---------------------------------------------------------------- state
	public StorageStructure recordState()
	{
		PrimitiveHashMap state = new PrimitiveHashMap(FORMAT_VERSION);
		state.put("title", title);
		state.put("editable", editable);
		state.put("dataChangeAllowed", n);
		state.put("recordCount", p);
		state.put("metadata", metadata);
		state.put("hidden", B);
		state.put("locale", locale);
		// the fields: class and state of each, so that a table data source can rebuild them
		ArrayList fieldStates = new ArrayList(fields.size());
		for(int i = 0; i < fields.size(); i++)
			fieldStates.add(new Object[] { fields.get(i).getClass().getName(), fields.get(i).recordState() });
		state.put("fields", fieldStates);
		return state;
	}

	/** Rebuilds the fields of a table that has none from their recorded states */
	void applyFieldStates(Object fieldStates)
	{
		// Does nothing unless the value is a list, the table has no fields yet and a data source
		// is present.
		if(!(fieldStates instanceof ArrayList) || fields.size() != 0 || dataSource == null) return;
		ArrayList list = (ArrayList) fieldStates;
		for(int i = 0; i < list.size(); i++)
		{
			Object[] entry = (Object[]) list.get(i);
			try
			{
				// Each field class needs a no-argument constructor; any reflective failure is
				// rethrown as IllegalStateException.
				AbstractTableField f = (AbstractTableField) Class.forName((String) entry[0]).getDeclaredConstructor().newInstance();
				f.applyState((StorageStructure) entry[1]);
				// addField checks for duplicate names again and fires ColumnAddedEvent for each
				// rebuilt field.
				addField(f);
			}
			catch(ReflectiveOperationException e)
			{
				throw new IllegalStateException(e);
			}
		}
	}

	public void applyState(StorageStructure state)
	{
		// Missing keys fall back to defaults. Metadata and hidden names are replaced only when the
		// stored value has the expected type, and locale keeps its current value when absent.
		title = state.get("title", (String) null);
		editable = state.get("editable", true);
		n = state.get("dataChangeAllowed", true);
		// The record count is restored before any field is rebuilt.
		setRecordCount(state.get("recordCount", 0));
		Object md = state.get("metadata", (Object) null);
		if(md instanceof TableMetadata) metadata = (TableMetadata) md;
		Object h = state.get("hidden", (Object) null);
		if(h instanceof HashSet) B = (HashSet) h;
		locale = state.get("locale", locale);
		applyFieldStates(state.get("fields", (Object) null));
	}

	public void writeExternal(ObjectOutput out) throws IOException
	{
		StorageStructure state = recordState();
		// The fields are written as objects after the state, so the state itself leaves them out.
		state.removeKey("fields"); // the fields follow as objects
		out.writeObject(state);
		out.writeInt(fields.size());
		for(int i = 0; i < fields.size(); i++) out.writeObject(fields.get(i));
		// A data source that is neither Externalizable nor Serializable is written as a
		// MemoryTableDataSource made from this table.
		out.writeObject(dataSource instanceof Externalizable || dataSource instanceof Serializable ? dataSource : MemoryTableDataSource.fromTable(this));
	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException
	{
		// The read order mirrors writeExternal. The state read here has no "fields" key, so
		// applyFieldStates does nothing and the fields come from the stream.
		applyState((StorageStructure) in.readObject());
		int nf = in.readInt();
		ArrayList list = new ArrayList(nf);
		for(int i = 0; i < nf; i++) list.add(in.readObject());
		dataSource = (TableDataSource) in.readObject();
		// The field list, both listener lists and the selection start empty again; the selection
		// is not written, so it is never restored.
		fields = new TableFieldBaseArray(Math.max(nf, 1));
		listeners = new ArrayList();
		swingListeners = new ArrayList();
		selected = new TIntHashSet();
		for(int i = 0; i < nf; i++)
		{
			AbstractTableField f = (AbstractTableField) list.get(i);
			f.a(this);
			fields.add(f);
		}
	}

	/** Prints the table to standard output, one record a line */
	public void printTable()
	{
		StringBuilder sb = new StringBuilder();
		for(int i = 0; i < fields.size(); i++) sb.append(i > 0 ? "\t" : "").append(fields.get(i).getName());
		System.out.println(sb);
		for(int r = 0; r < p; r++)
		{
			sb.setLength(0);
			// Each cell is written with getCellAsString using a null second argument, and fields
			// are separated by tabs.
			for(int i = 0; i < fields.size(); i++) sb.append(i > 0 ? "\t" : "").append(fields.get(i).getCellAsString(r, null));
			System.out.println(sb);
		}
	}

	/**
	 * Returns the title, which is null for a table built without one.
	 */
	public String toString() { return title; }
}
