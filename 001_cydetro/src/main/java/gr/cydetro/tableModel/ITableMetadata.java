package gr.cydetro.tableModel;

/**
 * The description of a table: the metadata of each of its fields.
 */
public interface ITableMetadata {

    public IFieldMetadata getFieldMetadata(String fieldName);

    /**
     * Looks the field up by its position instead of its name.
     */
    public IFieldMetadata getFieldMetadata(int fieldIndex);
}
