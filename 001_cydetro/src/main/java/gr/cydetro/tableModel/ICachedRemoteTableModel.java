package gr.cydetro.tableModel;

import gr.cydetro.tableModel.event.RemoteTableListener;

/**
 * A cached remote table that can be edited; the edits are sent to the server when the edit mode
 * ends with a commit.
 */
public interface ICachedRemoteTableModel extends ICachedRORemoteTableModel {

    /**
     * Returns the local table that caches the data.
     */
    public Object getCache();

    public boolean isInEditMode();

    public void setInEditMode();

    /**
     * Leaves the edit mode, committing the changes to the server or discarding them.
     */
    public void exitEditMode(boolean commit);

    public boolean synchronize();

    /**
     * True while edits made in edit mode have been neither committed nor discarded.
     */
    public boolean containsUncommitedChanges();

    /**
     * The listener is told when values it holds from this table become invalid, e.g. after
     * synchronize.
     */
    public void addRemoteTableListener(RemoteTableListener listener);
}
