package gr.cydetro.dataGrid;

import java.util.EventObject;

/**
 * This event is fired if the table editable state is changed
 */
public class EditableEvent extends EventObject {
	private boolean isEditable;
	
	private static final long serialVersionUID = 1234L;
	

	/**
	 * Parameterize constructor 
	 * @param source the source of the event
	 * @param isEditable true if the table is editable 
	 */
	public EditableEvent(Object source, boolean isEditable) {
		super(source);
		
		// The value is fixed at construction and reports the editable state after the change.
		this.isEditable = isEditable;
	}
	
	/**
	 * Return true if the source of the event is editable
	 * @return the state of the editable
	 */
	public boolean isEditable() {
		return isEditable;
	}
}
