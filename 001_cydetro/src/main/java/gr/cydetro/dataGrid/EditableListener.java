package gr.cydetro.dataGrid;

/**
 * Every class that wants to get the change event should implement this interface
 *
 */
public interface EditableListener {
	
	/**
	 * Fires the editable event
	 * @param e the event
	 */
	public void editableEventReceived(EditableEvent e);
	
}
