package gr.cydetro.dataGrid;

/**
 * Every class that listens to DataGridTable properties changes should implement this interface
 *
 */
public interface DataGridTableListener {
	
	/**
	 * This event is fired when data changes occur inside the table cells
	 * @param e the cell value changed event 
	 */
	public void cellValueChanged(CellValueChangedEvent e);
	
	/**
	 * This event is fired after every deletion of a record from table
	 * @param e the record removed event
	 */
	public void recordRemoved(RecordRemovedEvent e);
	
	/**
	 * This event is fired after a group of records has been deleted from table.
	 * @param e the selected records removed event
	 */
	public void selectedRecordsRemoved(SelectedRecordsRemovedEvent e);
	
	
}
