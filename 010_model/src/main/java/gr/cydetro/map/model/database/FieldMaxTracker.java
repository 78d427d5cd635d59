/*
 * Keeps an Integer attribute in a field's metadata at least as large as any value seen in that
 * field. It listens for table-model record additions and cell edits, reads the field's new value
 * through link.tableModel, and raises the stored attribute when the new value is larger.
 */
package gr.cydetro.map.model.database;

import gr.cydetro.tableModel.IFieldMetadata;
import gr.cydetro.tableModel.event.CellValueChangedEvent;
import gr.cydetro.tableModel.event.DatabaseTableModelAdapter;
import gr.cydetro.tableModel.event.RecordAddedEvent;

/**
 * This class keeps the maximum value of a field up to date in that field's metadata.
 */
final class FieldMaxTracker extends DatabaseTableModelAdapter
{
    final TalentTableDatabaseLink link;
    

    FieldMaxTracker(final TalentTableDatabaseLink link)
    {
        this.link = link;
    }

    /**
     * The tracked field must hold an Integer, and the metadata attribute must already hold an
     * Integer, because both are unboxed. For example, a stored 10 and a new value of 12 store 12,
     * while a new value of 7 leaves 10 in place.
     */
    public void recordAdded(final RecordAddedEvent e)
    {
        final int newValue = (Integer) link.tableModel.getValueAt(decodedStrings[0], e.getRecordIndex());
        final IFieldMetadata fieldMetadata = link.tableModel.getMetadata().getFieldMetadata(decodedStrings[0]);
        final Integer fieldMaxValue = (Integer) fieldMetadata.getAttribute(decodedStrings[1]);
        if (fieldMaxValue < newValue) fieldMetadata.setAttribute(decodedStrings[1], newValue);
    }

    public void cellValueChanged(final CellValueChangedEvent e)
    {
        // Edits to any other column are ignored, so only changes to the tracked field can raise
        // the stored value.
        if (!e.getColumnName().equals(decodedStrings[0])) return;
        final int newValue = (Integer) link.tableModel.getValueAt(decodedStrings[0], e.getRecordIndex());
        final IFieldMetadata fieldMetadata = link.tableModel.getMetadata().getFieldMetadata(decodedStrings[0]);
        final Integer fieldMaxValue = (Integer) fieldMetadata.getAttribute(decodedStrings[1]);
        if (fieldMaxValue < newValue) fieldMetadata.setAttribute(decodedStrings[1], newValue);
    }
    /**
     * Holds the tracked field name at index 0 and the metadata attribute key at index 1. The array
     * is static, so every instance shares it.
     */
    private static String[] decodedStrings = new String[] {"".intern(), "".intern()};
}
