package gr.cydetro.dataGrid;

import java.util.EventObject;

/**
 * Event of a DataGrid: the columns were moved or resized.
 */
public class ColumnsPropertiesChangedEvent extends EventObject {

    private static final long serialVersionUID = 1234L;

    /**
     * Carries only the source grid, with no detail of which columns changed.
     */
    public ColumnsPropertiesChangedEvent(Object source) {
        super(source);
    }
}
