package gr.cydetro.tableModel.event;

import java.util.EventObject;

/**
 * Fired by a table when a column has been renamed.
 */
public class ColumnRenamedEvent extends EventObject {

    private final String oldName;
    private final String newName;

    /**
     * Both names are carried because, once this fires, the table knows the column only as newName.
     */
    public ColumnRenamedEvent(Object source, String oldName, String newName) {
        super(source);
        this.oldName = oldName;
        this.newName = newName;
    }

    public String getOldName() {
        return oldName;
    }

    public String getNewName() {
        return newName;
    }
}
