package gr.cydetro.cruiser.dataManager.synchronization;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The changes the server reports for one table since the client last synchronized it.
 */
public class TableSyncReplyBundle implements Serializable {

	static final long serialVersionUID = 1L;

	public String tableName = null;

	/**
	 * The IDs of the records whose values changed.
	 */
	public ArrayList updatedRecordIDs = new ArrayList();

	/**
	 * The IDs of the records that were removed.
	 */
	public ArrayList deletedRecordIDs = new ArrayList();

	/**
	 * The IDs of the records that were added.
	 */
	public ArrayList insertedRecordIDs = new ArrayList();

	public TableSyncReplyBundle() {
	}

	public TableSyncReplyBundle(String tableName) {
		this.tableName = tableName;
	}

	public boolean isEmpty() {
		// True only when all three lists are empty, as for a bundle that has just a table name.
		return updatedRecordIDs.isEmpty() && deletedRecordIDs.isEmpty() && insertedRecordIDs.isEmpty();
	}
}
