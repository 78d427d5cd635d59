/*
 * Library whose content is a set of files, tracked by a table of contents and stored in a file
 * cache. The cache is built only after installation succeeds. It lives in the owning channel's
 * folder, or in the system libraries folder when there is no owner, and the library GUID is its
 * file name. The volatile flag chooses a size-limited cache, and setCurrentOwner then caps its
 * capacity from the owner's cache policy. Serialization stores the base state followed by a
 * one-entry map that holds the table of contents.
 */
package gr.cydetro.cruiser.system.library;

import gr.cydetro.cruiser.dataManager.dbEngine.TableCachedRT;
import gr.cydetro.cruiser.system.AbstractCache;
import gr.cydetro.cruiser.system.AbstractChannel;
import gr.cydetro.cruiser.system.Cruiser;
import gr.cydetro.cruiser.system.cache.AbstractFileCache;
import gr.cydetro.cruiser.system.cache.FileCache;
import gr.cydetro.cruiser.system.cache.VolatileFileCache;
import gr.cydetro.cruiser.utils.TOCUtils;
import gr.cydetro.cruiser.xml.FileLibraryDescriptor;
import gr.cydetro.utils.storage.PrimitiveHashMap;
import gr.cydetro.utils.storage.StorageStructure;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class FileLibrary extends AbstractFileLibrary {

	private static final int FORMAT_VERSION = 1;
	static final long serialVersionUID = 1234L;
	
	AbstractFileCache cache = null;
	/** True when the files are kept in a size-limited cache (from the descriptor). */
	boolean volatileCache = false;
	
	public FileLibrary() {
	}
	
	/**
	 * Reads the volatile flag from the descriptor and builds the table of contents from metadata
	 * keyed by the descriptor GUID.
	 */
	FileLibrary(Cruiser cruiser, FileLibraryDescriptor descriptor) {
		super(cruiser, descriptor);
		volatileCache = descriptor.volatileCache;
		toc = new TableCachedRT(TOCUtils.createFileTOCMetadata(descriptor.getGuid()), this, null, null);
	}
	
	@Override
	public AbstractCache getCache() {
		return cache;
	}
	
	protected void createCache(String cacheGuid, AbstractChannel owner) {
		File accessibleLibFolder = null;
		// A null owner means a system-level library, so the cache goes in the system libraries
		// folder.
		if (owner == null) {
			accessibleLibFolder = cruiser.getCaptain().getSystemLibrariesFolder();
		} else {
			accessibleLibFolder = owner.getFolder();
		}
		final File cacheFile = new File(accessibleLibFolder, cacheGuid);
		if (volatileCache) {
			cache = new VolatileFileCache(this, cacheFile);
		} else {
			cache = new FileCache(this, cacheFile);
		}
	}
	
	@Override
	protected void loadCache(File cacheFile) {
		// A reloaded cache is opened only for an installed library, and it is always a persistent
		// FileCache whatever volatileCache says.
		if (isInstalled()) {
			cache = new FileCache(this, cacheFile);
		}
	}
	
	@Override
	/**
	 * If the library is volatile, the max allowed cache size is set
	 * to (maxAllowedSize + maxAllowedSize * limitExcessPercentage / 100).
	 */
	protected void setCurrentOwner(final LibraryOwner owner) {
		if (owner == null) {
			// With no owner, a message is printed and super is not called, so the current owner
			// stays as it was.
			System.out.println(lookupKeys[1]);
			return;
		}
		super.setCurrentOwner(owner);
		if (volatileCache && (owner.getCachePolicy() != null)) {
			final long maxAllowedSize = owner.getCachePolicy().getMaxAllowedSize();
			// Dividing by 100f keeps fractional percentages; for example, 1000 with 20 percent
			// gives 1000 + 1000 * 0.2 = 1200, and the cast to long truncates any fraction.
			long maxAllowedSizeWithExcess = (long)(maxAllowedSize + maxAllowedSize * (owner.getCachePolicy().getLimitExcessPercentage() / 100f));
			cache.fileStorage.setMaxCapacity(maxAllowedSizeWithExcess);
		}
	}
	
	@Override
	protected synchronized void installationCompleted(final boolean success) {
		if (success) {
			// The cache must exist before the installation files can be copied into it, and super
			// is notified whether or not installation succeeded.
			createCache(getGUID(), installationJob.owner.getOwner());
			copyInstallationFilesToCache();
		}
		super.installationCompleted(success);
	}
	
	@Override
	void runSynchronization(FileLibrarySynchJob synchJob) {
	}
	
	@Override
	public void writeExternal(ObjectOutput output) throws IOException {
		super.writeExternal(output);
		// readExternal must read the base state first and then this map, in the same order.
		PrimitiveHashMap map = new PrimitiveHashMap(1);
		map.put(lookupKeys[0], toc);
		output.writeObject(map);
	}
	
	@Override
	public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
		super.readExternal(input);
		StorageStructure map = (StorageStructure)input.readObject();
		this.toc = (TableCachedRT)map.get(lookupKeys[0]);
	}
	
	private static final String[] lookupKeys;
	static {
		// Each key is built by XOR-ing every character with one of five values picked by its index
		// modulo 5.
		String[] keys = new String[2];
		char[] first = "".toCharArray();
		for (int i = 0; i < first.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 103;
					break;
				case 1:
					key = 28;
					break;
				case 2:
					key = 53;
					break;
				case 3:
					key = 41;
					break;
				default:
					key = 57;
					break;
			}
			first[i] = (char)(first[i] ^ key);
		}
		keys[0] = new String(first).intern();
		char[] second = "".toCharArray();
		for (int i = 0; i < second.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 103;
					break;
				case 1:
					key = 28;
					break;
				case 2:
					key = 53;
					break;
				case 3:
					key = 41;
					break;
				default:
					key = 57;
					break;
			}
			second[i] = (char)(second[i] ^ key);
		}
		keys[1] = new String(second).intern();
		lookupKeys = keys;
	}
}
