package gr.cydetro.cruiser.system.cache;

import gr.cydetro.cruiser.system.library.JarLibrary;

import java.io.File;

/**
 * The cache of the archives of a jar library. Synchronisation puts new versions
 * in the cache update folder; they replace the cached ones when the update is applied.
 */
public class JarCache extends AbstractFileCache {

    /**
     * Nothing is overridden here; all caching comes from AbstractFileCache.
     */
    public JarCache(JarLibrary library, File cacheFolder) {
        super(library, cacheFolder);
    }
}
