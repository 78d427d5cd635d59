package gr.cydetro.cruiser.dataManager;

import gnu.trove.TIntHashSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The cells wanted from one remote table in one request: per field ID the IDs of the records,
 * and the batch fetches they were asked by (told when the request ends).
 */
public class RTDataRequest {

	private final String tableName;

	private final String libraryGUID;

	/**
	 * Field ID (Integer) to the record IDs (TIntHashSet) wanted.
	 */
	private final Map cellMap = new HashMap();

	/**
	 * The batch fetches of this request.
	 */
	List listeners = new ArrayList();

	public RTDataRequest(String tableName, String libraryGUID) {
		this.tableName = tableName;
		this.libraryGUID = libraryGUID;
	}

	/**
	 * Adds the cells of <code>fetch</code> to this request.
	 */
	public void add(BatchFetch fetch) {
		// fields[i] and records[i] name one cell, so records must be at least as long as fields.
		// Duplicates collapse: fields {1, 1, 2} with records {10, 11, 10} give 1 → {10, 11} and 2
		// → {10}.
		int[] fields = fetch.getFieldIDs();
		int[] records = fetch.getRecordIDs();
		for (int i = 0; i < fields.length; i++) {
			Integer key = Integer.valueOf(fields[i]);
			TIntHashSet ids = (TIntHashSet) cellMap.get(key);
			if (ids == null) {
				ids = new TIntHashSet();
				cellMap.put(key, ids);
			}
			ids.add(records[i]);
		}
		// The fetch is listed even when it adds no cells.
		listeners.add(fetch);
	}

	public Map getCellMap() {
		return cellMap;
	}

	public String getTableName() {
		return tableName;
	}

	public String getLibraryGUID() {
		return libraryGUID;
	}

	public List getListeners() {
		return listeners;
	}
}
