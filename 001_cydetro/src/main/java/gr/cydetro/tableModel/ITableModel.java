package gr.cydetro.tableModel;

/**
 * A table whose data are all local.
 */
public interface ITableModel extends IROTableModel {

    /**
     * The data are local, so there is no listener to wait on.
     */
    public Object getValueAt(String fieldName, int record);
}
