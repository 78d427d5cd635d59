/*
 * Holds one row index, default -1, and reads the Table value at (1, row) as text.
 */
package gr.cydetro.dataGrid;

import gr.cydetro.database.engine.Table;

public class GridRow {
	private int row=-1;

	public GridRow(int row) {
		this.row=row;
	}

	public int getRow() {
		return row;
	}
	public String getValue(Table table) {
		return table.getValueAt(1,row).toString();
	}
}
