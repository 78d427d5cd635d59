/*
 * Gives every DataGridTableListener callback an empty body, so a subclass overrides only the
 * events it needs.
 */
package gr.cydetro.dataGrid;

/**
 * Base implementation of a DataGridTableListener
 *
 */
public class DataGridTableAdapter implements DataGridTableListener {
	
	@Override
	public void cellValueChanged(CellValueChangedEvent e) {
		
	}
	
	@Override
	public void recordRemoved(RecordRemovedEvent e) {
		
	}
	
	@Override 
	public void selectedRecordsRemoved(SelectedRecordsRemovedEvent e) {
		
	}
	
}
