package gr.cydetro.cruiser.dataManager.dbEngine;

import gnu.trove.TIntArrayList;
import gnu.trove.TIntHashSet;

import gr.cydetro.cruiser.system.AbstractChannel;
import gr.cydetro.database.engine.IntegerTableField;
import gr.cydetro.database.engine.Table;
import gr.cydetro.messaging.dbms.RecordInsertionParams;
import gr.cydetro.messaging.message.dbms.DeleteQueryMessage;
import gr.cydetro.messaging.message.dbms.DeleteRecordsResponse;
import gr.cydetro.messaging.message.dbms.InsertRecordsMessage;
import gr.cydetro.messaging.message.dbms.InsertRecordsResponse;
import gr.cydetro.messaging.message.dbms.UpdateRecordsMessage;
import gr.cydetro.messaging.message.dbms.UpdateRecordsResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * The edits of a cached table that are not yet sent to the server: the changed cells, the
 * removed records and the added ones. Subclasses turn them into the messages to the server.
 */
public abstract class DBEngineTableChangesPattern {

	/**
	 * Field index to the records (cache rows) whose cell of the field has changed.
	 */
	protected Map<Integer, TIntHashSet> fieldChangesMap = new HashMap<Integer, TIntHashSet>();

	/**
	 * The removed records (cache rows).
	 */
	protected TIntArrayList deletedRecIDs = new TIntArrayList();

	/**
	 * The IDs of the added records.
	 */
	protected TIntArrayList newRecIDs = new TIntArrayList();

	/**
	 * The values of the added records, in the order of {@link #newRecIDs}.
	 */
	protected ArrayList<RecordInsertionParams> recInsertionParamsList = new ArrayList<RecordInsertionParams>();

	public DBEngineTableChangesPattern() {
	}

	/**
	 * Copies the edits of <code>other</code>.
	 */
	public DBEngineTableChangesPattern(DBEngineTableChangesPattern other) {
		for (Iterator<Map.Entry<Integer, TIntHashSet>> it = other.fieldChangesMap.entrySet().iterator(); it.hasNext();) {
			Map.Entry<Integer, TIntHashSet> e = it.next();
			// The row sets are copied, so later edits of either pattern do not change the other;
			// the insertion values below are shared.
			fieldChangesMap.put(e.getKey(), new TIntHashSet(e.getValue().toArray()));
		}
		deletedRecIDs.add(other.deletedRecIDs.toNativeArray());
		newRecIDs.add(other.newRecIDs.toNativeArray());
		recInsertionParamsList.addAll(other.recInsertionParamsList);
	}

	/**
	 * Returns true when there is no edit.
	 */
	public boolean isClear() {
		// recInsertionParamsList is not checked because it always grows and clears with newRecIDs.
		return fieldChangesMap.isEmpty() && deletedRecIDs.size() == 0 && newRecIDs.size() == 0;
	}

	/**
	 * The cell of field <code>fieldIndex</code> of row <code>recIndex</code> has changed.
	 */
	public void cellChanged(int fieldIndex, int recIndex) {
		// Example: cellChanged(2, 7) then cellChanged(2, 9) leaves field 2 with rows {7, 9};
		// repeating a call adds nothing.
		TIntHashSet rows = fieldChangesMap.get(Integer.valueOf(fieldIndex));
		if (rows == null) {
			rows = new TIntHashSet();
			fieldChangesMap.put(Integer.valueOf(fieldIndex), rows);
		}
		rows.add(recIndex);
	}

	/**
	 * The record at row <code>recIndex</code> is removed; its changed cells no longer matter.
	 */
	public void recordRemoved(int recIndex) {
		// A row is listed once, however often it is removed.
		if (deletedRecIDs.contains(recIndex)) {
			return;
		}
		deletedRecIDs.add(recIndex);
		// Its changed cells are dropped from every field, and fields left with no rows are
		// removed, so isClear() can become true again.
		for (Iterator<TIntHashSet> it = fieldChangesMap.values().iterator(); it.hasNext();) {
			TIntHashSet rows = it.next();
			rows.remove(recIndex);
			if (rows.isEmpty()) {
				it.remove();
			}
		}
	}

	/**
	 * The record <code>recID</code> has been added with the values <code>params</code>.
	 */
	public void recordAdded(int recID, RecordInsertionParams params) {
		// The two lists grow together: the i-th values belong to the i-th ID.
		newRecIDs.add(recID);
		recInsertionParamsList.add(params);
	}

	/**
	 * Forgets all edits.
	 */
	public void clear() {
		// Both added-record lists are cleared together to keep them in step.
		fieldChangesMap.clear();
		deletedRecIDs.clear();
		newRecIDs.clear();
		recInsertionParamsList.clear();
	}

	public abstract int getFieldIndex(int cacheIndex);

	public abstract int getRecordIndex(int cacheIndex);

	public abstract String getFieldName(int cacheIndex);

	public abstract int getMaxRecordID();

	public abstract Table getTable();

	public abstract IntegerTableField getRecordIDField();

	public abstract boolean isRecordCached(int recID);

	public abstract UpdateRecordsMessage constructUpdateRecordsMessage(AbstractChannel targetChannel);

	public abstract DeleteQueryMessage constructDeleteRecordsMessage(AbstractChannel targetChannel);

	public abstract InsertRecordsMessage constructInsertRecordsMessage(AbstractChannel targetChannel);

	public abstract void processUpdateRecordsResponse(UpdateRecordsResponse response);

	public abstract void processDeleteRecordsResponse(DeleteRecordsResponse response);

	public abstract void processInsertRecordsResponse(InsertRecordsResponse response);
}
