package gr.cydetro.database.engine;

import gr.cydetro.tableModel.event.DatabaseTableModelAdapter;
import gr.cydetro.tableModel.event.RecordAddedEvent;
import gr.cydetro.tableModel.event.RecordRemovedEvent;

/**
 * This class is responsible to register as a listener to the table model of
 * the {@link RecordVisualIndexModel} object. It informs the
 * {@link RecordVisualIndexModel} object about records added to or removed
 * from the table.
 */
class RecordVisualIndexModelListener extends DatabaseTableModelAdapter {

    final RecordVisualIndexModel recordModel;

    RecordVisualIndexModelListener(final RecordVisualIndexModel rsrc) {
        super();
        recordModel = rsrc;
    }

    /**
     * Informs the {@link RecordVisualIndexModel} object that 
     * a new record has been added in the table model.
     */
    @Override
    public void recordAdded(RecordAddedEvent e) {
        recordModel.onRecordAdded(e.getRecordIndex());
    }

    /**
     * Informs the {@link RecordVisualIndexModel} object that 
     * a record has been removed from the table model.
     */
    @Override
    public void recordRemoved(final RecordRemovedEvent e) {
        recordModel.onRecordRemoved(e.getRecordIndex());
    }
}
