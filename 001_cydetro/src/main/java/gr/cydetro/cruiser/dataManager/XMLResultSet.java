package gr.cydetro.cruiser.dataManager;

/**
 * The result of a query as columns: the name of the table and one {@link RSColumn} per field.
 */
public class XMLResultSet {

	protected String tableName = null;

	protected RSColumn[] rsColumns = new RSColumn[0];

	public XMLResultSet() {
	}

	public XMLResultSet(String tableName, RSColumn[] columns) {
		this.tableName = tableName;
		this.rsColumns = columns;
	}

	public String getTableName() {
		return tableName;
	}

	public int getColumnCount() {
		// A null array counts as no columns; the getters below still need a non-null array and an
		// index below the count.
		return rsColumns == null ? 0 : rsColumns.length;
	}

	public String getColumnName(int i) {
		return rsColumns[i].getName();
	}

	public String getColumnType(int i) {
		return rsColumns[i].getType();
	}

	/**
	 * Returns the values of column <code>i</code>.
	 */
	public Object getColumn(int i) {
		return rsColumns[i].getData();
	}
}
