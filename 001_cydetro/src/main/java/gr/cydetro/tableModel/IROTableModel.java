package gr.cydetro.tableModel;

/**
 * A read-only table.
 */
public interface IROTableModel {

    /**
     * The value returned for a cell whose data is not available (yet).
     */
    public static final Object NO_DATA = new Object() {
        // NO_DATA is matched by identity. This text only makes it readable when printed.
        public String toString() {
            return "NO_DATA";
        }
    };

    /**
     * Returns the ID of the field, or -1 if the table has no such field.
     */
    public int getFieldID(String fieldName);

    public String getFieldName(int fieldID);

    public String[] getFieldNames();

    public String getTitle();

    public ITableMetadata getMetadata();
}
