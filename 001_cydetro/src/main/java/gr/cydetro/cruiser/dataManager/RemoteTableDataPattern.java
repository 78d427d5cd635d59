/*
 * Declares the cache bookkeeping of a remote table per cell, keyed by field ID and record ID, and
 * leaves its storage to subclasses. The four short constants are the status codes used by
 * setCellCacheStatus and getCellCacheStatus.
 */
package gr.cydetro.cruiser.dataManager;

/**
 * The cache status of each cell (field ID, record ID) of a remote table: 1 pending, 2 cached,
 * 3 partially cached, 4 not cached.
 */
public abstract class RemoteTableDataPattern {

	public static final short PENDING = 1;
	public static final short CACHED = 2;
	public static final short PARTIALLY_CACHED = 3;
	public static final short NOT_CACHED = 4;

	public RemoteTableDataPattern() {
	}

	public abstract void cellCached(int fieldID, int recordID);

	public abstract void setCellCacheStatus(int fieldID, int recordID, short status);

	/**
	 * Returns int although statuses are set as short values, so compare the result with the
	 * constants above.
	 */
	public abstract int getCellCacheStatus(int fieldID, int recordID);

	public abstract boolean isCellCached(int fieldID, int recordID);

	public abstract boolean isCellPending(int fieldID, int recordID);

	public abstract boolean isCellPartiallyCached(int fieldID, int recordID);

	public abstract boolean isCellNotCached(int fieldID, int recordID);

	public abstract void recordIDChanged(int oldRecordID, int newRecordID);

	/**
	 * Protected, so it can be called only from subclasses and from classes in this package.
	 */
	protected abstract void recordRemovedFromCache(int recordID);

	public abstract boolean isFieldCached(int fieldID);

	public abstract int[] getCachedFieldIDs();

	public abstract AbstractRemoteTable getRemoteTable();
}
