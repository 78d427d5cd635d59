package gr.cydetro.cruiser.dataManager;

import gr.cydetro.baseArray.StringBaseArray;
import gr.cydetro.cruiser.dataManager.dbEngine.TableCachedRT;
import gr.cydetro.database.engine.RecordSet;
import gr.cydetro.messaging.dbms.SelectQueryDescriptor;
import gr.cydetro.tableModel.IRecordSet;

/**
 * A query on the server table of a cached remote table; the records it fetches go into the cache.
 */
public class RemoteTableQuery extends AbstractRemoteTableQuery {

	/**
	 * The number of records fetched by {@link #execute()}.
	 */
	public static final int DEFAULT_SUBSET_SIZE = 100;

	final TableCachedRT table;

	/**
	 * The condition of the query, as the user wrote it.
	 */
	final String expression;

	/**
	 * @param fields the fields to fetch (all when null)
	 * @param sourceRecordSet the records the query runs on (all when null)
	 * @param recordSet the IDs of the records the query is restricted to (none when null)
	 */
	public RemoteTableQuery(TableCachedRT table, String expression, StringBaseArray fields, IRecordSet sourceRecordSet,
			RecordSet recordSet) {
		// The descriptor comes from a static helper because no member of this object may be used
		// before super(...) returns.
		super(createDescriptor(table, fields), table.getTitle(), sourceRecordSet, recordSet, table.getRecordIDField());
		this.table = table;
		this.expression = expression;
	}

	private static SelectQueryDescriptor createDescriptor(TableCachedRT table, StringBaseArray fields) {
		SelectQueryDescriptor descriptor = new SelectQueryDescriptor();
		descriptor.table = table.getTitle();
		// A null or empty field list means every field of the table.
		descriptor.fields = fields == null || fields.size() == 0 ? table.getFieldNames() : fields.toArray();
		return descriptor;
	}

	/**
	 * Runs the query, fetching the first page of its result.
	 */
	public void execute() {
		// Asks for the first DEFAULT_SUBSET_SIZE (100) records.
		execute(DEFAULT_SUBSET_SIZE);
	}

	public String getRecordIDFieldName() {
		return table.getRecordIDField();
	}

	/**
	 * Puts the records of the page into the cache of the table.
	 */
	protected void cacheSubset(TableData subset) {
		// Each subset handed here is stored in the cache of the table the query runs on.
		table.cacheTableData(subset);
	}
}
