package gr.cydetro.cruiser.system.cache;

import gr.cydetro.cruiser.system.library.AbstractFileLibrary;

import java.io.File;

/**
 * The cache of a volatile file library: its size is limited (the owner's cache
 * policy sets the capacity) and the least recently used files are dropped.
 */
public class VolatileFileCache extends AbstractFileCache {

    public VolatileFileCache(AbstractFileLibrary library, File cacheFolder) {
        // The storage has no eviction listener and no capacity until setMaxCapacity is called on
        // it.
        super(library, cacheFolder);
    }

}
