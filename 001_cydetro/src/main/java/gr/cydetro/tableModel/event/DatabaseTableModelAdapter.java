/*
 * Gives every TableModelListener method an empty body, so a subclass overrides only the events it
 * handles, and the rest are dropped.
 */
package gr.cydetro.tableModel.event;

/**
 * A {@link TableModelListener} that ignores every event; subclasses override the events they need.
 */
public class DatabaseTableModelAdapter implements TableModelListener {

    /**
     * The source and details of the event are ignored.
     */
    public void activeRecordChanged(ActiveRecordChangedEvent e) {
    }

    public void selectedRecordSetChanged(SelectedRecordSetChangedEvent e) {
    }

    public void cellValueChanged(CellValueChangedEvent e) {
    }

    /**
     * The interface already gives recordAdded an empty default, so this override acts the same; a
     * subclass may override it either here or through the interface.
     */
    public void recordAdded(RecordAddedEvent e) {
    }

    public void recordRemoved(RecordRemovedEvent e) {
    }

    public void columnAdded(ColumnAddedEvent e) {
    }

    public void columnRemoved(ColumnRemovedEvent e) {
    }

    public void columnRenamed(ColumnRenamedEvent e) {
    }

    public void columnReplaced(ColumnReplacedEvent e) {
    }

    public void columnTypeChanged(ColumnTypeChangedEvent e) {
    }

    public void rowOrderChanged(RowOrderChangedEvent e) {
    }

    public void tableRenamed(TableRenamedEvent e) {
    }
}
