package gr.cydetro.cruiser.dataManager.dbEngine;

import gnu.trove.TIntIntHashMap;
import gnu.trove.TIntIntIterator;

import java.io.Serializable;

/**
 * Maps the record IDs of a remote table to the rows of its cache and back.
 */
public class RecordIDFieldIndex implements Serializable {

	static final long serialVersionUID = 1L;

	/**
	 * Record ID to row.
	 */
	private TIntIntHashMap idToIndex;

	/**
	 * Row to record ID.
	 */
	private TIntIntHashMap indexToID;

	public RecordIDFieldIndex() {
		this(new TIntIntHashMap());
	}

	/**
	 * Creates the index from a map of record IDs to rows.
	 */
	public RecordIDFieldIndex(TIntIntHashMap idToIndex) {
		// A null map gives an empty index. A given map is used as it is, not copied.
		this.idToIndex = idToIndex == null ? new TIntIntHashMap() : idToIndex;
		this.indexToID = new TIntIntHashMap();
		// The reverse map is built from the forward one. If two IDs share a row, the one iterated
		// last owns that row in indexToID.
		for (TIntIntIterator it = this.idToIndex.iterator(); it.hasNext();) {
			it.advance();
			indexToID.put(it.value(), it.key());
		}
	}

	public synchronized void recordCached(int recID, int index) {
		// The old row of a re-cached ID is dropped first, so indexToID keeps no row that still
		// points at this ID.
		if (idToIndex.containsKey(recID)) {
			indexToID.remove(idToIndex.get(recID));
		}
		idToIndex.put(recID, index);
		indexToID.put(index, recID);
	}

	/**
	 * The record at row <code>index</code> has been removed; the rows after it move up by one.
	 */
	public synchronized void recordRemovedFromCache(int recID, int index) {
		idToIndex.remove(recID);
		TIntIntHashMap ids = new TIntIntHashMap();
		TIntIntHashMap rows = new TIntIntHashMap();
		// Rows after the removed one move up by one. With index 3, rows 4 and 7 become 3 and 6,
		// and row 2 stays. Both maps are rebuilt and swapped in together.
		for (TIntIntIterator it = idToIndex.iterator(); it.hasNext();) {
			it.advance();
			int row = it.value() > index ? it.value() - 1 : it.value();
			ids.put(it.key(), row);
			rows.put(row, it.key());
		}
		idToIndex = ids;
		indexToID = rows;
	}

	public synchronized void recordIDChanged(int oldID, int newID) {
		if (!idToIndex.containsKey(oldID)) {
			return;
		}
		// The record keeps its row, and only its ID key changes in both maps.
		int index = idToIndex.remove(oldID);
		idToIndex.put(newID, index);
		indexToID.put(index, newID);
	}

	/**
	 * Returns the row of the record, -1 if it is not cached.
	 */
	public synchronized int getRecordIndex(int recID) {
		// containsKey is checked first so that an absent ID gives -1 and not the default value of
		// get.
		return idToIndex.containsKey(recID) ? idToIndex.get(recID) : -1;
	}

	/**
	 * Returns the ID of the record at row <code>index</code>, -1 if none.
	 */
	public synchronized int getRecordID(int index) {
		return indexToID.containsKey(index) ? indexToID.get(index) : -1;
	}

	public synchronized boolean isRecordCached(int recID) {
		return idToIndex.containsKey(recID);
	}

	public synchronized int[] getRecordIDs() {
		return idToIndex.keys();
	}

	public synchronized int size() {
		return idToIndex.size();
	}

	public synchronized void clear() {
		idToIndex.clear();
		indexToID.clear();
	}

	public synchronized String toString() {
		StringBuilder sb = new StringBuilder("{");
		int[] ids = idToIndex.keys();
		java.util.Arrays.sort(ids);
		for (int i = 0; i < ids.length; i++) {
			if (i > 0) {
				sb.append(", ");
			}
			sb.append(ids[i]).append("->").append(idToIndex.get(ids[i]));
		}
		return sb.append('}').toString();
	}
}
