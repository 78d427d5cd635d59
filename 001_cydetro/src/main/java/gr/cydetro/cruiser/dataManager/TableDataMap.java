package gr.cydetro.cruiser.dataManager;

import gr.cydetro.utils.storage.PrimitiveHashMap;
import gr.cydetro.utils.storage.StorageStructure;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Maps a remote table onto its local cache: record IDs to cache rows (kept by the subclass) and
 * field IDs to cache columns ({@link #fieldMap}); keeps the cache status of the cells up to date.
 */
public abstract class TableDataMap {

	/**
	 * Field ID to the column of the field in the cache (-1 while the field is not cached).
	 */
	protected Map fieldMap = new HashMap();

	public TableDataMap() {
	}

	public abstract int getRecordIndex(int recID);

	public abstract int getRecordID(int index);

	public abstract boolean isRecordCached(int recID);

	public abstract int size();

	public abstract int[] getRecordIDs();

	public abstract AbstractRemoteTable getRemoteTable();

	protected abstract void cellCached(int recID, int fieldID);

	protected abstract void cellPending(int recID, int fieldID);

	protected abstract void cellPartiallyCached(int recID, int fieldID);

	protected abstract void clearCellCachedStatus(int recID, int fieldID);

	/**
	 * The record has been put in the cache with all the fields that are cached.
	 * @param replace whether an earlier copy of the record was replaced
	 */
	protected void recordCached(int recID, int index, boolean replace) {
		for (Iterator it = fieldMap.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			// Fields with column -1 have been removed from the cache, so their cells are not
			// marked cached.
			if (((Integer) entry.getValue()).intValue() >= 0) {
				cellCached(recID, ((Integer) entry.getKey()).intValue());
			}
		}
	}

	/**
	 * The record has been put in the cache with the values of the fields <code>fieldNames</code> only.
	 */
	protected void recordCached(int recID, int index, String[] fieldNames) {
		for (int i = 0; i < fieldNames.length; i++) {
			gr.cydetro.cruiser.dataManager.metadata.RemoteFieldMetadata field = getRemoteTable().getMetadata()
					.getFieldMetadata(fieldNames[i]);
			// Names the metadata does not know are skipped.
			if (field != null) {
				cellCached(recID, field.fieldID);
			}
		}
	}

	protected void recordRemovedFromCache(int recID, int index) {
		getRemoteTable().getDataPattern().recordRemovedFromCache(recID);
	}

	protected void recordIDChanged(int oldID, int newID) {
		getRemoteTable().getDataPattern().recordIDChanged(oldID, newID);
	}

	/**
	 * Forgets the columns of the fields.
	 */
	public void clear() {
		fieldMap.clear();
	}

	/**
	 * Returns true when the cell of field <code>fieldID</code> and record <code>recID</code> is cached.
	 */
	public boolean isCached(int fieldID, int recID) {
		// Both the record must be in the cache and its cell of the field must be marked cached in
		// the data pattern.
		return isRecordCached(recID) && getRemoteTable().getDataPattern().isCellCached(fieldID, recID);
	}

	/**
	 * Returns true when the cell of the named field and record <code>recID</code> is cached.
	 */
	public boolean isCached(String fieldName, int recID) {
		gr.cydetro.cruiser.dataManager.metadata.RemoteFieldMetadata field = getRemoteTable().getMetadata()
				.getFieldMetadata(fieldName);
		return field != null && isCached(field.fieldID, recID);
	}

	/**
	 * Returns the ID of the field at column <code>col</code> of the cache, -1 if none.
	 */
	public int getFieldID(int col) {
		// Linear scan over all fields; a col of -1 matches whichever removed field the map yields
		// first.
		for (Iterator it = fieldMap.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			if (((Integer) entry.getValue()).intValue() == col) {
				return ((Integer) entry.getKey()).intValue();
			}
		}
		return -1;
	}

	/**
	 * Returns the column of field <code>fieldID</code> in the cache, -1 if it is not cached.
	 */
	public int getFieldIndex(int fieldID) {
		Integer col = (Integer) fieldMap.get(Integer.valueOf(fieldID));
		return col == null ? -1 : col.intValue();
	}

	/**
	 * The field has been added to the cache at column <code>col</code>.
	 */
	public void fieldCached(int fieldID, int col) {
		fieldMap.put(Integer.valueOf(fieldID), Integer.valueOf(col));
	}

	/**
	 * The field at column <code>col</code> has been removed from the cache; the columns after it move left.
	 */
	public void fieldRemoved(int fieldID, int col) {
		// Example: fields at columns 0, 1 and 2; removing column 1 sets that field to -1 and moves
		// the field at 2 to 1. The removed field keeps its key, so getFieldIndex gives -1 and not
		// null for it.
		fieldMap.put(Integer.valueOf(fieldID), Integer.valueOf(-1));
		for (Iterator it = fieldMap.entrySet().iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			int c = ((Integer) entry.getValue()).intValue();
			if (c > col) {
				entry.setValue(Integer.valueOf(c - 1));
			}
		}
	}

	public PrimitiveHashMap getState() {
		PrimitiveHashMap state = new PrimitiveHashMap(1);
		// A copy, so later edits of the field map do not change the stored state.
		state.put("fieldMap", new HashMap(fieldMap));
		return state;
	}

	public void setState(StorageStructure state) {
		if (state == null) {
			return;
		}
		Map stored = (Map) state.get("fieldMap");
		// A state without a field map leaves an empty map; a null state keeps the current one.
		fieldMap = stored == null ? new HashMap() : new HashMap(stored);
	}
}
