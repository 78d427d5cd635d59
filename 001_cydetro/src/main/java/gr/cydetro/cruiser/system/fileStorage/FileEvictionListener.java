package gr.cydetro.cruiser.system.fileStorage;

import java.util.EventListener;

/**
 * Told when a size-limited file storage drops a file to stay within its capacity.
 */
public interface FileEvictionListener extends EventListener {

    /**
     * Receives the storage that dropped the file and the file's id and path within it.
     */
    public void fileEvicted(FSFileStorage storage, int id, String path);
}
