/*
 * Event that carries a RowProperties object with its source; the getter returns the held reference
 * itself, and the setter can swap it after construction.
 */
package gr.cydetro.dataGrid;

import java.util.EventObject;

public class RowsPropertiesChangedEvent extends EventObject {

    private static final long serialVersionUID = 1234L;

    private RowProperties rowProps;

    public RowsPropertiesChangedEvent(Object source, RowProperties rowProps) {
        super(source);
        this.rowProps = rowProps;
    }

    public RowProperties getRowProperties() {
        return rowProps;
    }

    public void setRowProperties (RowProperties rowProps) {
        this.rowProps = rowProps;
    }
}
