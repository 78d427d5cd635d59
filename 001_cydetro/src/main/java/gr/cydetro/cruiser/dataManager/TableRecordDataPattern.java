package gr.cydetro.cruiser.dataManager;

import gnu.trove.TIntIntHashMap;

import gr.cydetro.utils.storage.PrimitiveHashMap;
import gr.cydetro.utils.storage.StorageStructure;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * Which records of a remote table are in the local cache, with their status: 1 pending,
 * 2 cached, 3 partially cached.
 */
public abstract class TableRecordDataPattern implements Externalizable {

	static final long serialVersionUID = 1234L;

	public static final int PENDING = 1;
	public static final int CACHED = 2;
	public static final int PARTIALLY_CACHED = 3;
	public static final int NOT_CACHED = 4;

	/**
	 * Record ID to status.
	 */
	protected TIntIntHashMap recIDs = new TIntIntHashMap();

	public TableRecordDataPattern() {
	}

	public abstract TableDataPattern getTableDataPattern();

	/**
	 * Marks the record as cached; returns false if it already was.
	 */
	protected boolean recordCached(int recordID) {
		// put returns the previous status, 0 for a new record, so only a record already CACHED
		// gives false.
		return recIDs.put(recordID, CACHED) != CACHED;
	}

	/**
	 * Forgets the record; returns false if it was not known.
	 */
	protected boolean recordRemovedFromCache(int recordID) {
		if (!recIDs.containsKey(recordID)) {
			return false;
		}
		// Checked first because the return value tells the caller whether the record was known.
		recIDs.remove(recordID);
		return true;
	}

	protected void recordPending(int recordID) {
		recIDs.put(recordID, PENDING);
	}

	protected void recordPartiallyCached(int recordID) {
		recIDs.put(recordID, PARTIALLY_CACHED);
	}

	protected void clearRecordStatus(int recordID) {
		recIDs.remove(recordID);
	}

	/**
	 * Returns the IDs of the records that have a status.
	 */
	public int[] getRecordIDs() {
		return recIDs.keys();
	}

	/**
	 * Returns the status of the record, {@link #NOT_CACHED} for an unknown record.
	 */
	public int getCachedStatus(int recordID) {
		// The check is needed because get gives 0 for a missing record, which is not one of the
		// statuses.
		return recIDs.containsKey(recordID) ? recIDs.get(recordID) : NOT_CACHED;
	}

	public void writeExternal(ObjectOutput out) throws IOException {
		PrimitiveHashMap state = new PrimitiveHashMap(1);
		// IDs and statuses are read from the same unchanged map, so the i-th status belongs to the
		// i-th ID; readExternal relies on that pairing.
		state.put("recIDs", recIDs.keys());
		state.put("statuses", recIDs.getValues());
		out.writeObject(state);
	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		StorageStructure state = (StorageStructure) in.readObject();
		int[] ids = (int[]) state.get("recIDs");
		int[] statuses = (int[]) state.get("statuses");
		recIDs = new TIntIntHashMap();
		// A state missing either array gives an empty pattern.
		if (ids != null && statuses != null) {
			// Each status is taken at the index of its ID, so the statuses array must be at least
			// as long as the IDs array.
			for (int i = 0; i < ids.length; i++) {
				recIDs.put(ids[i], statuses[i]);
			}
		}
	}
}
