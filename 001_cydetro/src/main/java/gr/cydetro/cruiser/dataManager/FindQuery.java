package gr.cydetro.cruiser.dataManager;

import gr.cydetro.baseArray.StringBaseArray;
import gr.cydetro.cruiser.dataManager.dbEngine.TableCachedRT;
import gr.cydetro.cruiser.dataManager.dbEngine.TableCachedRTQuery;
import gr.cydetro.database.engine.QueryParams;
import gr.cydetro.database.engine.Table;
import gr.cydetro.database.engine.exception.InvalidLogicalExpressionException;
import gr.cydetro.tableModel.IRecordSet;

/**
 * The part of a find operation on one table: the query on the table and the records found.
 */
public class FindQuery {

	/**
	 * The table searched.
	 */
	final TableCachedRT params;

	final String expression;

	final StringBaseArray orderBy;

	final QueryParams queryParams;

	private final TableCachedRTQuery cachedRTQuery;

	private final TableCellValueSet result;

	/**
	 * Runs the query on the cache of <code>table</code>; the records found there are the first result.
	 * 
	 * @param online whether the query also runs on the server
	 */
	public FindQuery(TableCachedRT table, String expression, StringBaseArray orderBy, QueryParams queryParams,
			boolean online) throws InvalidLogicalExpressionException {
		this.params = table;
		this.expression = expression;
		this.orderBy = orderBy;
		this.queryParams = queryParams;
		// Created before the cache query, so the first fill below has a result to add to.
		this.result = new TableCellValueSet(table.getTitle());
		this.cachedRTQuery = new TableCachedRTQuery(table, expression, expression, orderBy, queryParams, online);
		IRecordSet cached = cachedRTQuery.getCachedRecordSet();
		// Records found in the cache come first. FetchHelper.fetch later adds those found on the
		// server.
		if (cached != null && cached.size() > 0) {
			fillResultRecordCells(cached, table.getCacheBase());
		}
	}

	public TableCachedRTQuery getCachedRTQuery() {
		return cachedRTQuery;
	}

	public TableCachedRT getRemoteTable() {
		return params;
	}

	public TableCellValueSet getResult() {
		return result;
	}

	/**
	 * Adds to the result the records <code>recIDs</code> with the values of their fields in
	 * <code>cache</code> (records already in the result are not added again).
	 */
	public void fillResultRecordCells(IRecordSet recIDs, Table cache) {
		String[] names = params.getFieldNames();
		for (int i = 0; i < recIDs.size(); i++) {
			int recID = recIDs.getRec(i);
			// Each check scans the whole result collected so far.
			if (contains(recID)) {
				continue;
			}
			RecordCellValueSet cells = new RecordCellValueSet(recID);
			int row = params.getDataMap().getRecordIndex(recID);
			// A record that is not in the cache is still added, with no cells.
			if (row >= 0) {
				for (int f = 0; f < names.length; f++) {
					int col = cache.getFieldIndex(names[f]);
					// Fields the cache does not have are left out of the record.
					if (col >= 0) {
						// getValueAt takes the column first, then the row.
						cells.addCell(names[f], cache.getValueAt(col, row));
					}
				}
			}
			result.addRecordCells(cells);
		}
	}

	private boolean contains(int recID) {
		for (int i = 0; i < result.getRecordCount(); i++) {
			if (result.getRecordCells(i).getRecID() == recID) {
				return true;
			}
		}
		return false;
	}
}
