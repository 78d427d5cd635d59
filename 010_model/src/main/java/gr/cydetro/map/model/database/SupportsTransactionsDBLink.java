package gr.cydetro.map.model.database;

/**
 * Implemented by database links that support transactions.
 */
public interface SupportsTransactionsDBLink
{
    /**
     * Starts an editing session whose changes can later be committed or discarded.
     */
    void startEditing();

    /**
     * Commits any changes that may be pending.
     *
     * @return true if the commit was successful
     */
    boolean commitChanges();

    /**
     * Rolls back any changes that have not been committed.
     *
     * @see #startEditing()
     * @see #commitChanges()
     */
    void discardChanges();

    /**
     * Refreshes the cached data.
     *
     * @return true if the sync was successful
     */
    boolean synchronize();

    boolean hasUncommitedChanges();

}
