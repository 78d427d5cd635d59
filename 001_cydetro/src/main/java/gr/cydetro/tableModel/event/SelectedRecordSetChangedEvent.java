/*
 * Reports one selection change as two IntBaseArray lists, kept exactly as passed: the records that
 * joined the selection and the records that left it.
 */
package gr.cydetro.tableModel.event;

import gr.cydetro.baseArray.IntBaseArray;

import java.util.EventObject;

/**
 * Fired by a table when records were added to or removed from its selection.
 */
public class SelectedRecordSetChangedEvent extends EventObject {

    /**
     * Joined and left are stored separately, so a listener can update its selection state without
     * comparing the whole selection again.
     */
    private final IntBaseArray recordsAddedToSelection;
    private final IntBaseArray recordsRemovedFromSelection;

    public SelectedRecordSetChangedEvent(Object source, IntBaseArray recordsAddedToSelection, IntBaseArray recordsRemovedFromSelection) {
        super(source);
        this.recordsAddedToSelection = recordsAddedToSelection;
        this.recordsRemovedFromSelection = recordsRemovedFromSelection;
    }

    /**
     * Returns the array held by the event, not a copy made here.
     */
    public IntBaseArray getRecordsAddedToSelection() {
        return recordsAddedToSelection;
    }

    public IntBaseArray getRecordsRemovedFromSelection() {
        return recordsRemovedFromSelection;
    }
}
