package gr.cydetro.tableModel;

/**
 * The description of one field of a table: how it may be used and any further attributes.
 */
public interface IFieldMetadata {

    public boolean isEditable();

    public boolean isRemovable();

    public boolean isHidden();

    public String getNotes();

    /**
     * Further attributes beyond the fixed flags, stored and read by key.
     */
    public Object getAttribute(String key);

    public void setAttribute(String key, Object value);
}
