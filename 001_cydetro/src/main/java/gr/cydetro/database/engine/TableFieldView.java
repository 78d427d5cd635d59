package gr.cydetro.database.engine;

/**
 * A field of a {@link TableView} that takes its data from a field of the base table.
 */
public interface TableFieldView
{
	/**
	 * The field of the base table whose cells this view field shows.
	 */
	public AbstractTableField getBaseField();
}
