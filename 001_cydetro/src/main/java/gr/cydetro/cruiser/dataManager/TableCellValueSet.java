/*
 * Collects the record cell sets found in one table. Each method locks the set, so threads can add
 * records while others read them.
 */
package gr.cydetro.cruiser.dataManager;

import java.util.ArrayList;

/**
 * The records of one table found by a find operation.
 */
public class TableCellValueSet {

	private final String tableName;

	private final ArrayList records = new ArrayList();

	public TableCellValueSet(String tableName) {
		this.tableName = tableName;
	}

	public String getTableName() {
		return tableName;
	}

	public synchronized void addRecordCells(RecordCellValueSet cells) {
		records.add(cells);
	}

	public synchronized int getRecordCount() {
		return records.size();
	}

	/**
	 * The index must be below getRecordCount(), but a clear() between the two calls can invalidate
	 * it.
	 */
	public synchronized RecordCellValueSet getRecordCells(int i) {
		return (RecordCellValueSet) records.get(i);
	}

	public synchronized void clear() {
		records.clear();
	}
}
