package gr.cydetro.cruiser.dataManager.dbEngine;

import gr.cydetro.cruiser.dataManager.AbstractRemoteTable;
import gr.cydetro.cruiser.dataManager.BatchFetch;
import gr.cydetro.cruiser.dataManager.FetchHelper;
import gr.cydetro.cruiser.dataManager.FieldData;
import gr.cydetro.cruiser.dataManager.FieldRecordDataPattern;
import gr.cydetro.cruiser.dataManager.RemoteTableDataPattern;
import gr.cydetro.cruiser.dataManager.TableData;
import gr.cydetro.cruiser.dataManager.TableDataMap;
import gr.cydetro.cruiser.dataManager.metadata.RemoteFieldMetadata;
import gr.cydetro.cruiser.dataManager.metadata.RemoteTableMetadata;
import gr.cydetro.cruiser.system.library.AbstractLibrary;
import gr.cydetro.cruiser.system.library.LocalTableLibrary;
import gr.cydetro.database.engine.IntegerTableField;
import gr.cydetro.database.engine.Table;
import gr.cydetro.database.engine.CDate;
import gr.cydetro.database.engine.CTime;
import gr.cydetro.map.model.geofeature.Point;
import gr.cydetro.map.model.geofeature.PolyLine;
import gr.cydetro.map.model.geofeature.Polygon;
import gr.cydetro.map.model.geofeature.VectorGeographicFeature;
import gr.cydetro.tableModel.AbstractBatchFetchJob;
import gr.cydetro.tableModel.ICachedRORemoteTableModel;
import gr.cydetro.tableModel.event.BatchFetchJobEvent;
import gr.cydetro.tableModel.event.RemoteDataListener;
import gr.cydetro.tableModel.event.RemoteTableListener;
import gr.cydetro.utils.storage.PrimitiveHashMap;
import gr.cydetro.utils.storage.StorageStructure;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * A remote table of a library whose fetched records are kept in a local database table (the
 * cache). Values that are not cached are fetched in batches; the listeners are told when they
 * arrive.
 */
public class TableCachedRT extends AbstractRemoteTable implements ICachedRORemoteTableModel, Externalizable {

	static final long serialVersionUID = 1234L;

	public static final int STORAGE_VERSION = 1;

	/**
	 * Static switch of the decompiled code; stays 0.
	 */
	public static int flag = 0;

	public RemoteTableMetadata metadata = null;

	protected AbstractLibrary library = null;

	/**
	 * The locales of the library and its default one, given when the table is loaded.
	 */
	protected String[] locales = null;
	protected String defaultLocale = null;

	/**
	 * The cache.
	 */
	protected Table localTable = null;

	/**
	 * This table, as read by the cache listener (for the names of the cache columns).
	 */
	TableCachedRT c = this;

	/**
	 * The record ID field of the cache.
	 */
	IntegerTableField d = null;

	protected DBEngineTableDataMap dataMap = null;

	protected DBEngineTableDataPattern dataPattern = null;

	/**
	 * The cache status of every cell.
	 */
	protected CompactDBEngineTableDataPattern cellPattern = null;

	/**
	 * The pending edits of the table (null while there are none).
	 */
	protected DBEngineTableChangesPattern changeTracker = null;

	protected ReentrantReadWriteLock tableLock = new ReentrantReadWriteLock();

	protected boolean inEditMode = false;

	private final ArrayList remoteTableListeners = new ArrayList();

	/**
	 * Creates an empty table; {@link #init(RemoteTableMetadata, AbstractLibrary, String[], String)} must follow.
	 */
	public TableCachedRT() {
	}

	public TableCachedRT(RemoteTableMetadata metadata, AbstractLibrary library, String[] locales, String defaultLocale) {
		this();
		init(metadata, library, locales, defaultLocale);
	}

	/**
	 * Sets the schema and the library of the table and creates its cache.
	 */
	public void init(RemoteTableMetadata metadata, AbstractLibrary library, String[] locales, String defaultLocale) {
		this.metadata = metadata;
		this.library = library;
		this.locales = locales;
		this.defaultLocale = defaultLocale;
		// createCacheTable must run before attachCache, which reads localTable.
		createCacheTable(locales, defaultLocale);
		attachCache();
		dataMap = new DBEngineTableDataMap(this);
		dataPattern = new DBEngineTableDataPattern(this);
		// This is created last because it wraps dataPattern.
		cellPattern = new CompactDBEngineTableDataPattern(this, dataPattern);
	}

	/**
	 * Called when the library has been restored: the table belongs to <code>library</code> again and
	 * gets a cache if it has none.
	 */
	public void loadTable(AbstractLibrary library, String[] locales, String defaultLocale) {
		this.library = library;
		this.locales = locales;
		this.defaultLocale = defaultLocale;
		// A restored cache is kept and only a missing one is built. attachCache runs in both cases
		// because the field indexes of the metadata come from the cache.
		if (localTable == null) {
			createCacheTable(locales, defaultLocale);
		}
		attachCache();
		if (dataMap == null) {
			dataMap = new DBEngineTableDataMap(this);
		}
		// An existing map and pattern are pointed at this table.
		dataMap.remoteTable = this;
		if (dataPattern == null) {
			dataPattern = new DBEngineTableDataPattern(this);
		}
		dataPattern.remoteTable = this;
		// This is always rebuilt, because it wraps whatever dataPattern is now.
		cellPattern = new CompactDBEngineTableDataPattern(this, dataPattern);
	}

	/**
	 * Creates the cache table: one column per field of the metadata.
	 */
	protected void createCacheTable(String[] locales, String defaultLocale) {
		Table table = new Table(metadata.title);
		RemoteFieldMetadata[] fields = metadata.getFieldMetaData(null);
		for (int i = 0; i < fields.length; i++) {
			table.addField(fields[i].name, fieldClass(fields[i].type));
		}
		localTable = table;
	}

	/**
	 * Connects the cache with this table: the column of each field and the listener that keeps the
	 * record map up to date.
	 */
	protected void attachCache() {
		RemoteFieldMetadata[] fields = metadata.getFieldMetaData(null);
		for (int i = 0; i < fields.length; i++) {
			// The column is found by name, not by position in the metadata.
			fields[i].index = localTable.getFieldIndex(fields[i].name);
		}
		RemoteFieldMetadata recID = metadata.getRecIDFieldMetadata();
		Object recIDField = recID == null ? null : localTable.getTableField(recID.name);
		// Null when the metadata has no record ID field or its cache column is not an
		// IntegerTableField.
		d = recIDField instanceof IntegerTableField ? (IntegerTableField) recIDField : null;
		localTable.addTableModelListener(new CachedRTModelListener(this));
	}

	/**
	 * Returns the class of the values of a field type of the table descriptors (the data type of
	 * the database field that holds them).
	 */
	static Class fieldClass(String type) {
		// Locale.ENGLISH keeps the lowercasing independent of the default locale. Null and unknown
		// types give String, and any type starting with "int" (for example "int", "integer") gives
		// Integer.
		String t = type == null ? "" : type.toLowerCase(Locale.ENGLISH);
		if (t.startsWith("int")) {
			return Integer.class;
		}
		if (t.equals("short")) {
			return Short.class;
		}
		if (t.equals("long")) {
			return Long.class;
		}
		if (t.equals("float")) {
			return Float.class;
		}
		if (t.equals("double") || t.equals("real")) {
			return Double.class;
		}
		if (t.equals("boolean")) {
			return Boolean.class;
		}
		if (t.equals("date")) {
			return CDate.class;
		}
		if (t.equals("time")) {
			return CTime.class;
		}
		if (t.equals("url")) {
			return java.net.URL.class;
		}
		if (t.equals("binary") || t.equals("bytes")) {
			return byte[].class;
		}
		// Point, polyline and polygon are checked before isGeometryType so that they get their own
		// classes. Only "geometry" and "feature" reach VectorGeographicFeature.
		if (t.equals("point")) {
			return Point.class;
		}
		if (t.equals("polyline")) {
			return PolyLine.class;
		}
		if (t.equals("polygon")) {
			return Polygon.class;
		}
		if (isGeometryType(t)) {
			return VectorGeographicFeature.class;
		}
		return String.class;
	}

	/**
	 * Returns true for the field types of geometries.
	 */
	static boolean isGeometryType(String type) {
		String t = type == null ? "" : type.toLowerCase(Locale.ENGLISH);
		return t.equals("geometry") || t.equals("feature") || t.equals("point") || t.equals("polyline") || t.equals("polygon");
	}

	/**
	 * Empties the cache.
	 */
	public void clearCache() {
		tableLock.writeLock().lock();
		try {
			localTable.removeAllRecords();
			// The same dataMap object is kept, so holders of getDataMap see it emptied. The
			// patterns are replaced, so getDataPattern must be called again.
			dataMap.clear();
			dataMap.init(this);
			dataPattern = new DBEngineTableDataPattern(this);
			cellPattern = new CompactDBEngineTableDataPattern(this, dataPattern);
		} finally {
			tableLock.writeLock().unlock();
		}
	}

	public Object getCache() {
		return localTable;
	}

	public Table getCacheBase() {
		return localTable;
	}

	public RemoteTableMetadata getMetadata() {
		return metadata;
	}

	public AbstractLibrary getLibrary() {
		return library;
	}

	public String getTitle() {
		return metadata.title;
	}

	public int getFieldCount() {
		return metadata.getFieldCount();
	}

	/**
	 * Returns the name of the field at column <code>index</code> of the cache.
	 */
	public String getFieldName(int index) {
		return localTable.getTableField(index).getName();
	}

	public int getFieldID(String fieldName) {
		RemoteFieldMetadata field = metadata.getFieldMetadata(fieldName);
		return field == null ? -1 : field.fieldID;
	}

	/**
	 * Returns the number of cached records.
	 */
	public int getRecordCount() {
		return localTable.getRecordCount();
	}

	public TableDataMap getDataMap() {
		return dataMap;
	}

	public RemoteTableDataPattern getDataPattern() {
		return cellPattern;
	}

	/**
	 * Returns the cached value of the field for record <code>recID</code>, or NO_DATA when it is not cached.
	 */
	public Object getValueAt(String fieldName, int recID) {
		tableLock.readLock().lock();
		try {
			int row = dataMap.getRecordIndex(recID);
			RemoteFieldMetadata field = metadata.getFieldMetadata(fieldName);
			// A row is not enough, because a new row holds nulls for fields not yet fetched. The
			// cell itself must be marked cached.
			if (row < 0 || field == null || !cellPattern.isCellCached(field.fieldID, recID)) {
				return NO_DATA;
			}
			return localTable.getValueAt(field.index, row);
		} finally {
			tableLock.readLock().unlock();
		}
	}

	/**
	 * Returns the value of the cell; when it is not cached it is fetched, NO_DATA is returned and the
	 * listener is told when it arrives.
	 */
	public Object getValueAt(String fieldName, int recID, RemoteDataListener listener) {
		Object value = getValueAt(fieldName, recID);
		if (value == NO_DATA) {
			// The read lock is already released here, so the fetch runs without it.
			fetchCell(getFieldID(fieldName), recID, listener);
		}
		return value;
	}

	public Object getValueAt(int fieldID, int recID, RemoteDataListener listener) {
		RemoteFieldMetadata field = metadata.getFieldMetadataByID(fieldID);
		if (field == null) {
			return NO_DATA;
		}
		return getValueAt(field.name, recID, listener);
	}

	private void fetchCell(int fieldID, int recID, RemoteDataListener listener) {
		// For an unknown field (-1) or a cell already pending, nothing is fetched, and the
		// listener of this call is never told.
		if (fieldID < 0 || cellPattern.isCellPending(fieldID, recID)) {
			return;
		}
		// The cell is marked pending first, so later calls for it return early until the fetch
		// finishes or fails.
		cellPattern.setCellCacheStatus(fieldID, recID, RemoteTableDataPattern.PENDING);
		final RemoteDataListener client = listener;
		final int field = fieldID;
		final int record = recID;
		// a cell that could not be fetched is no longer pending, so that it is asked again
		RemoteDataListener pendingListener = new RemoteDataListener() {
			public void batchFetchJobFinished(BatchFetchJobEvent ev) {
				if (client != null) {
					client.batchFetchJobFinished(ev);
				}
			}

			public void batchFetchJobFailed(BatchFetchJobEvent ev) {
				// Only a cell that is still pending is reset. One that was cached meanwhile keeps
				// its status.
				if (cellPattern.isCellPending(field, record)) {
					cellPattern.setCellCacheStatus(field, record, RemoteTableDataPattern.NOT_CACHED);
				}
				if (client != null) {
					client.batchFetchJobFailed(ev);
				}
			}
		};
		BatchFetch fetch = new BatchFetch(this, pendingListener, getTitle());
		fetch.addCell(fieldID, recID);
		fetch.execute();
	}

	public AbstractBatchFetchJob createBatchFetchJob(RemoteDataListener listener, String language) {
		return new BatchFetch(this, listener, language);
	}

	/**
	 * Creates a job that fetches all the fields of the records <code>recIDs</code>.
	 */
	public AbstractBatchFetchJob createBatchFetchJob(int[] recIDs, RemoteDataListener listener, String language) {
		BatchFetch fetch = new BatchFetch(this, listener, language);
		RemoteFieldMetadata[] fields = metadata.getFieldMetaData(null);
		// One cell per field per record: 3 records of 5 fields give 15 cells.
		for (int r = 0; r < recIDs.length; r++) {
			for (int f = 0; f < fields.length; f++) {
				fetch.addCell(fields[f].fieldID, recIDs[r]);
			}
		}
		return fetch;
	}

	/**
	 * Returns the largest record ID in the cache, -1 if it is empty.
	 */
	public int getMaximumRecID() {
		int[] ids = dataMap.getRecordIDs();
		// Starting at -1, an empty cache gives -1, and negative IDs never change the result.
		int max = -1;
		for (int i = 0; i < ids.length; i++) {
			max = Math.max(max, ids[i]);
		}
		return max;
	}

	/**
	 * Loads every record of the table into the cache from the local copy of the library, in the
	 * language of <code>locale</code>.
	 */
	public void getAllRecords(String locale) {
		// Without a library or a local copy nothing is loaded. A local library that is not a
		// LocalTableLibrary makes the cast throw.
		LocalTableLibrary local = library == null ? null : (LocalTableLibrary) library.getLocalLibrary();
		if (local == null) {
			return;
		}
		RemoteFieldMetadata key = metadata.getAutoKey();
		gr.cydetro.tableModel.IRecordSet all = local.executeQuery(getTitle(), "", key == null ? null : key.name, null);
		if (all != null) {
			FetchHelper.localGetRecord(this, all.toArray(), local, locale, null);
		}
	}

	/**
	 * Puts the values of record <code>recID</code> into the cache (field name to value) and marks
	 * those cells cached.
	 */
	public void cacheRecord(int recID, Map values) {
		tableLock.writeLock().lock();
		try {
			int row = dataMap.getRecordIndex(recID);
			RemoteFieldMetadata recIDField = metadata.getRecIDFieldMetadata();
			if (row < 0) {
				// A new row starts as all nulls, one per cache column, so fields missing from
				// values stay null.
				ArrayList record = new ArrayList(localTable.getFieldCount());
				for (int i = 0; i < localTable.getFieldCount(); i++) {
					record.add(null);
				}
				RemoteFieldMetadata[] fields = metadata.getFieldMetaData(null);
				for (int i = 0; i < fields.length; i++) {
					// Fields without a cache column (negative index) are dropped.
					if (fields[i].index >= 0 && values.containsKey(fields[i].name)) {
						record.set(fields[i].index, values.get(fields[i].name));
					}
				}
				if (recIDField != null) {
					// The ID column always holds recID, even if values has another value for it.
					record.set(recIDField.index, Integer.valueOf(recID));
				}
				row = localTable.addRecord(record, true);
				// The row may already be registered by the time addRecord returns, so recordCached
				// runs only if it is not.
				if (dataMap.getRecordIndex(recID) < 0) {
					recordCached(recID, row);
				}
			} else {
				// On an existing row only the given fields are overwritten, by name, and the
				// others keep their values.
				for (java.util.Iterator it = values.entrySet().iterator(); it.hasNext();) {
					Map.Entry e = (Map.Entry) it.next();
					localTable.setValueAt((String) e.getKey(), row, e.getValue());
				}
			}
			// Every name in values is marked cached, even with a null value. Names unknown to the
			// metadata are skipped.
			String[] names = (String[]) values.keySet().toArray(new String[values.size()]);
			for (int i = 0; i < names.length; i++) {
				RemoteFieldMetadata field = metadata.getFieldMetadata(names[i]);
				if (field != null) {
					cellPattern.cellCached(field.fieldID, recID);
				}
			}
		} finally {
			tableLock.writeLock().unlock();
		}
	}

	/**
	 * Puts the records of a page of a remote result into the cache.
	 */
	public void cacheTableData(TableData data) {
		String recIDName = getRecordIDField();
		FieldData ids = recIDName == null ? null : data.getFieldData(recIDName);
		// Without a record ID field, or its column in the page, no row can be keyed, so the page
		// is ignored.
		if (ids == null) {
			return;
		}
		// The rows are bounded by both the page size and the ID column. A shorter column leaves
		// its field out of that record, and that field stays uncached.
		for (int r = 0; r < data.getSize() && r < ids.size(); r++) {
			java.util.HashMap values = new java.util.HashMap();
			for (int f = 0; f < data.getFieldCount(); f++) {
				FieldData column = data.getFieldData(f);
				if (r < column.size()) {
					values.put(column.getHeader(), column.getCell(r));
				}
			}
			// Each ID cell must be a Number, or the cast throws.
			cacheRecord(((Number) ids.getCell(r)).intValue(), values);
		}
	}

	protected void fieldCached(String fieldName, FieldRecordDataPattern pattern) {
		dataPattern.fieldCached(fieldName, pattern);
	}

	/**
	 * The record <code>recID</code> has been put at row <code>index</code> of the cache.
	 */
	protected void recordCached(int recID, int index) {
		dataMap.recordCached(recID, index, false);
		((DBEngineTableRecordDataPattern) dataPattern.getRecordDataPattern()).recordCached(recID);
	}

	/**
	 * The record <code>recID</code> at row <code>index</code> has been removed from the cache.
	 */
	protected void recordRemovedFromCache(int recID, int index) {
		dataMap.recordRemovedFromCache(recID, index);
		((DBEngineTableRecordDataPattern) dataPattern.getRecordDataPattern()).recordRemovedFromCache(recID);
	}

	public boolean isInEditMode() {
		return inEditMode;
	}

	public void addRemoteTableListener(RemoteTableListener listener) {
		synchronized (remoteTableListeners) {
			// A listener added twice is registered once. The list has its own monitor and does not
			// use tableLock.
			if (!remoteTableListeners.contains(listener)) {
				remoteTableListeners.add(listener);
			}
		}
	}

	public void removeRemoteTableListener(RemoteTableListener listener) {
		synchronized (remoteTableListeners) {
			remoteTableListeners.remove(listener);
		}
	}

	/**
	 * Tells the listeners that the values they hold from this table are out of date.
	 */
	protected void notifyPendingChanges() {
		Object[] l;
		synchronized (remoteTableListeners) {
			// The listeners are copied under the monitor and called outside it, so a listener may
			// add or remove listeners while it is notified.
			l = remoteTableListeners.toArray();
		}
		for (int i = 0; i < l.length; i++) {
			((RemoteTableListener) l[i]).valueInvalidated();
		}
	}

	/**
	 * Returns the state of the table (schema and cache) in <code>state</code>.
	 */
	public PrimitiveHashMap getState(PrimitiveHashMap state) {
		if (state == null) {
			state = new PrimitiveHashMap(STORAGE_VERSION);
		}
		tableLock.readLock().lock();
		try {
			// the record map and the cache status are rebuilt from the cache when it is restored
			state.put("metadata", metadata);
			state.put("cache", localTable);
		} finally {
			tableLock.readLock().unlock();
		}
		return state;
	}

	public void setState(StorageStructure state) {
		metadata = (RemoteTableMetadata) state.get("metadata");
		localTable = (Table) state.get("cache");
		// Until restore or loadTable runs, dataMap and dataPattern are null and cellPattern is the
		// old one.
		dataMap = null;
		dataPattern = null;
	}

	/**
	 * Replaces the cache and its bookkeeping with a stored state and connects them with this table.
	 */
	void restore(StorageStructure state) {
		// The write lock covers the whole swap, so readers never see the null map and pattern left
		// by setState.
		tableLock.writeLock().lock();
		try {
			setState(state);
			if (localTable == null) {
				createCacheTable(locales, defaultLocale);
			}
			attachCache();
			if (dataMap == null) {
				dataMap = new DBEngineTableDataMap(this);
			}
			dataMap.remoteTable = this;
			if (dataPattern == null) {
				dataPattern = new DBEngineTableDataPattern(this);
			}
			dataPattern.remoteTable = this;
			cellPattern = new CompactDBEngineTableDataPattern(this, dataPattern);
		} finally {
			tableLock.writeLock().unlock();
		}
	}

	public void writeExternal(ObjectOutput out) throws IOException {
		tableLock.readLock().lock();
		try {
			// The read lock is held while the state is written, so the cache does not change
			// mid-write. getState takes the read lock again, which ReentrantReadWriteLock allows
			// to the same thread.
			out.writeObject(getState(null));
		} finally {
			tableLock.readLock().unlock();
		}
	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		// Only the stored state is read. The library and locales come later through loadTable.
		setState((StorageStructure) in.readObject());
	}
}
