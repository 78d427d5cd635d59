package gr.cydetro.cruiser.dataManager.dbEngine.remoteView;

/**
 * How the edits of a remote view are applied to one of its base tables: the table, the fields
 * that identify its records, and whether deletions and insertions are sent for it.
 */
public class RemoteViewTableEditParams {

	private final String table;

	private final String[] keyFields;

	private final boolean queryIssuedOnDelete;

	private final boolean queryIssuedOnInsert;

	public RemoteViewTableEditParams(String table, String[] keyFields, boolean queryIssuedOnDelete,
			boolean queryIssuedOnInsert) {
		this.table = table;
		// The key array is kept, not copied, and getKeyFields returns that same array.
		this.keyFields = keyFields;
		this.queryIssuedOnDelete = queryIssuedOnDelete;
		this.queryIssuedOnInsert = queryIssuedOnInsert;
	}

	public String getTable() {
		return table;
	}

	public String[] getKeyFields() {
		return keyFields;
	}

	public boolean isQueryIssuedOnDelete() {
		return queryIssuedOnDelete;
	}

	public boolean isQueryIssuedOnInsert() {
		return queryIssuedOnInsert;
	}

	public String toString() {
		return table;
	}
}
