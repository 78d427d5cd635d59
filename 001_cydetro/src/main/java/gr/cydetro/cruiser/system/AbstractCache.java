package gr.cydetro.cruiser.system;

import gr.cydetro.cruiser.system.library.AbstractLibrary;

import java.io.File;

/**
 * 
 * This class has common properties of the library caches. An instance of this class is always associated with one and
 * only one library. To retrieve a library instance, to which this instance is associated to, please use
 * {@link #getLibrary() getLibrary} method.<br/>
 * Each cache is assigned to a disk folder. All the files that are related to this cache are written under its cache
 * directory.<br/>
 * Under a cache directory there is a special folder, named {@link #CACHE_UPDATE_FOLDER_NAME}, that is used as scratch
 * space for the files that are downloaded for an update of the cache.
 */
public abstract class AbstractCache {
	private static final int formatVersion = 1;

	/**
	 * The cache folder associated with this cache instance
	 */
	File cacheFolder = null;
	private File cacheUpdateFolder = null;

	/**
	 * Indicates that there are no updates ready for a cache
	 */
	public static final int NO_UPDATE = 0;
	/**
	 * Indicates that a cache is currently being updated
	 */
	public static final int BEING_UPDATED = 1;
	/**
	 * Indicates that an update has been downloaded for a cache and it is ready to be installed
	 */
	public static final int UPDATE_READY = 2;

	/**
	 * The name of the cache update folder. This folder is a subfolder of the the local cache folder that is used as
	 * scratch space for file downloads for the current cache.
	 */
	public static final String CACHE_UPDATE_FOLDER_NAME = decode("");

	/**
	 * Reverses the XOR masking of a stored string literal
	 */
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 42;
				break;
			case 1:
				mask = 32;
				break;
			case 2:
				mask = 125;
				break;
			case 3:
				mask = 108;
				break;
			default:
				mask = 27;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	public AbstractCache(AbstractLibrary library, File cacheFolder) {
		this.cacheFolder = cacheFolder;
		if (Cruiser.T)
			return;
		if (!cacheFolder.exists())
			cacheFolder.mkdirs();
		cacheUpdateFolder = new File(cacheFolder, CACHE_UPDATE_FOLDER_NAME);
	}

	public void moveCache(File basePath) {
		cacheFolder = new File(basePath, getLibrary().getGUID());
		if (!Cruiser.T) {
			if (!cacheFolder.exists())
				cacheFolder.mkdirs();
		}
		cacheUpdateFolder = new File(cacheFolder, CACHE_UPDATE_FOLDER_NAME);
	}

	/**
	 * Returns the cache folder associated with this cache
	 * 
	 * @return The cache folder associated with this cache
	 */
	public File getCacheFolder() {
		return cacheFolder;
	}

	/**
	 * Returns the path to this cache folder relative to another specified path. The specified path can be however the
	 * path of a containing folder, otherwise the results returned by this method are not reliable
	 * 
	 * @param basePath
	 *            the base path
	 * @return a string representing the relative path to this cache folder
	 */
	public String getRelativePath(File basePath) {
		return cacheFolder.getAbsolutePath().substring(basePath.getAbsolutePath().length() + 1);
	}

	/**
	 * Returns the scratch space that is used to keep the files that are downloaded for a specific update.
	 * 
	 * @param local
	 *            if <b>true</b> the folder is created when it does not exist yet
	 * 
	 * @return The cache update folder associated with this instance
	 */
	public File getCacheUpdateFolder(boolean local) {
		if (!Cruiser.T) {
			if (!local)
				return cacheUpdateFolder;
			if (!cacheUpdateFolder.exists())
				cacheUpdateFolder.mkdirs();
		} else if (!local)
			cacheUpdateFolder.mkdirs();
		return cacheUpdateFolder;
	}

	/**
	 * Returns the library instance associated to this cache instance
	 * 
	 * @return an instance of a class extending the {@link AbstractLibrary} class
	 */
	public abstract AbstractLibrary getLibrary();

	/**
	 * Associates a library entry with this cache instance. This method must be called once
	 * 
	 * @param library
	 *            an instance of a class extending the {@link AbstractLibrary} class
	 */
	public abstract void setLibrary(AbstractLibrary library);

	/**
	 * This method uninstalls all the cache files for this cache
	 */
	public abstract void uninstall();

	/**
	 * This method is used for releasing all resources occupied by this instance. If <i>persistState</i> is true, the
	 * instance must persisted in the file system in a secondary memory file.
	 * 
	 * @param persistState
	 *            true to persist the state of this instance on the file system
	 */
	public abstract void dispose(boolean persistState);

	/**
	 * Persists the state of this cache if it is dirty
	 */
	public abstract void persistState();
}
