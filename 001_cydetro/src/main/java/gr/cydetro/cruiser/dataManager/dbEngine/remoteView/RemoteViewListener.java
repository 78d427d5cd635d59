/*
 * Callbacks for remote view edit mode, cache dirtiness and commit failure tallies.
 */
package gr.cydetro.cruiser.dataManager.dbEngine.remoteView;

public interface RemoteViewListener {
    void editModeChanged();
    void cacheDirtyStatusChanged();
    void changesCommited(int updateFailureCount, int deleteFailureCount, int insertFailureCount);
}
