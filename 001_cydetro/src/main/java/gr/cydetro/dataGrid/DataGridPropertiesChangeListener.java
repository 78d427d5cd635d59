package gr.cydetro.dataGrid;

/**
 * Every class that listens to DataGrid properties changes should implement this interface 
 *
 */
public interface DataGridPropertiesChangeListener {

	/**
	 * This method is called when important row-related properties are changed
	 * @param e the rows properties changed event
	 */
	public void rowsPropertiesChanged(RowsPropertiesChangedEvent e);
	
	/**
	 * This method is called when important column-related properties are changed
	 * @param e the columns properties changed event
	 */
	public void columnsPropertiesChanged(ColumnsPropertiesChangedEvent e);
	
	
}
