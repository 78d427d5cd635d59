/*
 * Declares the callbacks a database table uses to report changes to its records, columns,
 * selection, row order and name. Each callback receives the matching event object.
 */
package gr.cydetro.tableModel.event;

import java.util.EventListener;

/**
 * Listens to the changes of a database table: its records, columns, selection and name.
 */
public interface TableModelListener extends EventListener {

    public void activeRecordChanged(ActiveRecordChangedEvent e);

    public void selectedRecordSetChanged(SelectedRecordSetChangedEvent e);

    public void cellValueChanged(CellValueChangedEvent e);

    /**
     * This is the only callback with a default body, so an implementer may skip it; every other
     * method must be implemented, or DatabaseTableModelAdapter extended.
     */
    public default void recordAdded(RecordAddedEvent e) {
    }

    public void recordRemoved(RecordRemovedEvent e);

    public void columnAdded(ColumnAddedEvent e);

    public void columnRemoved(ColumnRemovedEvent e);

    public void columnRenamed(ColumnRenamedEvent e);

    public void columnReplaced(ColumnReplacedEvent e);

    public void columnTypeChanged(ColumnTypeChangedEvent e);

    public void rowOrderChanged(RowOrderChangedEvent e);

    public void tableRenamed(TableRenamedEvent e);
}
