package gr.cydetro.tableModel;

/**
 * A read-only remote table that keeps the data it has fetched in a local cache.
 */
public interface ICachedRORemoteTableModel extends IRORemoteTableModel {
}
