package gr.cydetro.cruiser.dataManager;

import gr.cydetro.messaging.message.dbms.ResultSubSetResponse;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One page of the result of a remote query: a column of values per field.
 */
public class TableData {

	/**
	 * The number of records of the page.
	 */
	public int recordCount = 0;

	private final ArrayList columns;

	private final HashMap columnsByName = new HashMap();

	public TableData(ResultSubSetResponse response) {
		this.recordCount = response.getRecordCount();
		// A response without field data gives a page with no columns, but recordCount still comes
		// from the response, so getSize() can be above zero while getFieldCount() is 0.
		this.columns = response.getFieldData() == null ? new ArrayList() : response.getFieldData();
		for (int i = 0; i < columns.size(); i++) {
			FieldData column = (FieldData) columns.get(i);
			// Two columns with the same header keep only the later one for lookup by name; lookup
			// by index still reaches both.
			columnsByName.put(column.getHeader(), column);
		}
	}

	/**
	 * Returns the number of records of the page.
	 */
	public int getSize() {
		return recordCount;
	}

	public int getFieldCount() {
		return columns.size();
	}

	public FieldData getFieldData(int index) {
		return (FieldData) columns.get(index);
	}

	/**
	 * Returns the column of the field, or null if the page has no such column.
	 */
	public FieldData getFieldData(String field) {
		return (FieldData) columnsByName.get(field);
	}
}
