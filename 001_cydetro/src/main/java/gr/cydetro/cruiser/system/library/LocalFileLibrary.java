package gr.cydetro.cruiser.system.library;

import gr.cydetro.cruiser.dataManager.metadata.MultiLevelVersion;
import gr.cydetro.cruiser.system.fileStorage.FSFileStorage;
import gr.cydetro.database.engine.Table;

import java.io.File;

/**
 * A file library shipped on disk: its files are in a folder, listed by its
 * table of contents. A file library uses it, when set, in place of downloads.
 */
public class LocalFileLibrary extends AbstractLocalLibrary {

    private final String guid;
    private final File folder;
    private final Table toc;
    private final FSFileStorage fileStorage;

    /**
     * toc may be null, and isLoaded then reports false. The file storage reads the same folder,
     * under the GUID.
     */
    public LocalFileLibrary(String guid, File folder, MultiLevelVersion version, Table toc) {
        this.guid = guid;
        this.folder = folder;
        this.version = version;
        this.toc = toc;
        this.fileStorage = new FSFileStorage(guid, folder, null);
    }

    /**
     * True when the folder and the table of contents are there.
     */
    public boolean isLoaded() {
        // The folder is checked on every call, so a folder removed after construction makes the
        // library unloaded.
        return toc != null && folder.isDirectory();
    }

    public Table getToc() {
        return toc;
    }

    public FSFileStorage getFileStorage() {
        return fileStorage;
    }

    public File getFolder() {
        return folder;
    }

    public String getGuid() {
        return guid;
    }
}
