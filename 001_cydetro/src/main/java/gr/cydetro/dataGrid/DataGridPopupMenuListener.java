package gr.cydetro.dataGrid;

/**
 * This event is fired if the popup menu of a datagrid has changed/fired
 *
 */
public interface DataGridPopupMenuListener {

	/**
	 * This event is fired if the popup menu of a datagrid has changed/fired
	 * @param e the data grid popup menu event 
	 */
	public void popupCalled(DataGridPopupMenuEvent e);
	
}
