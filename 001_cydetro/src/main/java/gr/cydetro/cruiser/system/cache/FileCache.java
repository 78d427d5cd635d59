package gr.cydetro.cruiser.system.cache;

import gr.cydetro.cruiser.system.library.FileLibrary;

import java.io.File;

/**
 * The permanent cache of a file library: files stay until the library is removed.
 */
public class FileCache extends AbstractFileCache {

    /**
     * Nothing is overridden; all caching comes from AbstractFileCache.
     */
    public FileCache(FileLibrary library, File cacheFolder) {
        super(library, cacheFolder);
    }
}
