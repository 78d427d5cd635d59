package gr.cydetro.cruiser.system.library;

import gr.cydetro.cruiser.dataManager.dbEngine.TableCachedRT;
import gr.cydetro.cruiser.system.AbstractCache;
import gr.cydetro.cruiser.system.AbstractChannel;
import gr.cydetro.cruiser.system.Cruiser;
import gr.cydetro.cruiser.system.cache.AbstractFileCache;
import gr.cydetro.cruiser.system.cache.VolatileFileCache;
import gr.cydetro.cruiser.utils.TOCUtils;
import gr.cydetro.cruiser.xml.LibraryDescriptor;

import java.io.File;

/**
 * A library of image tiles, addressed by TileAddress. The tiles are kept in a
 * size-limited cache, in the owner channel's folder (or the system's).
 */
public class TileLibrary extends AbstractFileLibrary {

    /**
     * restore reads libraries back by Java serialization, so changing this id makes stored tile
     * libraries unreadable.
     */
    static final long serialVersionUID = 1234L;

    /**
     * Null until the library is installed or its cache is loaded; store skips a library with no
     * cache.
     */
    AbstractFileCache cache = null;

    public TileLibrary() {
    }

    TileLibrary(Cruiser cruiser, LibraryDescriptor descriptor) {
        super(cruiser, descriptor);
        // The table of contents follows the file table-of-contents metadata, named after the
        // library's GUID.
        toc = new TableCachedRT(TOCUtils.createFileTOCMetadata(descriptor.getGuid()), this, null, null);
    }

    public AbstractCache getCache() {
        return cache;
    }

    protected void loadCache(File cacheFolder) {
        // A library that is not installed keeps a null cache.
        if (isInstalled()) {
            cache = new VolatileFileCache(this, cacheFolder);
        }
    }

    protected synchronized void installationCompleted(boolean success) {
        if (success) {
            AbstractChannel owner = installationJob.owner.getOwner();
            // A system library (null owner) caches under the system libraries folder, and any
            // other library under its owner's folder, each in a subfolder named by the GUID.
            File folder = owner == null ? cruiser.getCaptain().getSystemLibrariesFolder() : owner.getFolder();
            cache = new VolatileFileCache(this, new File(folder, getGUID()));
            copyInstallationFilesToCache();
        }
        // Called last, after the cache exists and the installation files are in it.
        super.installationCompleted(success);
    }

    /**
     * Tiles do not change on the server once published: there is nothing to synchronise.
     */
    void runSynchronization(FileLibrarySynchJob synchJob) {
    }
}
