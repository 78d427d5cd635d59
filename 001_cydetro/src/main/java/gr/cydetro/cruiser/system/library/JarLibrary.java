/*
 * Defines a file library whose files live in a JarCache stored under the captain's system jar
 * libraries folder, in a subfolder named after the library GUID. The constructor builds a table of
 * contents (toc) from file-TOC metadata. Successful installation creates the cache and copies the
 * installation files into it. A change of sync status either stages a job's added and removed
 * files in the cache update folder or deletes that folder. Externalization writes the toc after
 * the superclass state, inside a one-entry map, and fillFromLocalLibrary builds an already
 * installed library straight from a local library's table.
 */
package gr.cydetro.cruiser.system.library;

import gr.cydetro.cruiser.dataManager.dbEngine.TableCachedRT;
import gr.cydetro.cruiser.dataManager.metadata.RemoteTableMetadata;
import gr.cydetro.cruiser.dataManager.metadata.TableVersion;
import gr.cydetro.cruiser.system.AbstractCache;
import gr.cydetro.cruiser.system.AbstractChannel;
import gr.cydetro.cruiser.system.CachePolicy;
import gr.cydetro.cruiser.system.Cruiser;
import gr.cydetro.cruiser.system.FileAddress;
import gr.cydetro.cruiser.system.cache.JarCache;
import gr.cydetro.cruiser.system.fileStorage.FSFileStorage;
import gr.cydetro.cruiser.utils.CruiserUtils;
import gr.cydetro.cruiser.utils.TOCUtils;
import gr.cydetro.cruiser.xml.CachePolicyDescriptor;
import gr.cydetro.cruiser.xml.JarLibraryDescriptor;
import gr.cydetro.cruiser.xml.LibraryDescriptor;
import gr.cydetro.database.engine.StringTableField;
import gr.cydetro.database.engine.Table;
import gr.cydetro.utils.storage.PrimitiveHashMap;
import gr.cydetro.utils.storage.StorageStructure;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.io.PrintWriter;

public class JarLibrary extends AbstractFileLibrary {

    private static final int FORMAT_VERSION = 1;
    static final long serialVersionUID = 1234L;

    /**
     * Stays null until installationCompleted(true), loadCache on an installed library, or
     * fillFromLocalLibrary sets it, so getCache can return null before then.
     */
    JarCache cache = null;

    // Encoded string constants, decoded once when the class is loaded.
    private static final String[] strings;

    static {

        // The constants are filled once here, so every use of strings reads the same interned
        // instances.
        String[] decoded = new String[4];
        decoded[0] = decode("");
        decoded[1] = decode("");
        decoded[2] = decode("");
        decoded[3] = decode("");
        strings = decoded;
    }

    // XOR-decodes a string constant with a repeating five-value key.
    private static String decode(String encoded) {

        // Each character is XORed with a key picked by its position mod 5, so the key sequence
        // repeats: index 5 gives 5 % 5 = 0 and reuses key 74. The result is interned.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {

            int key;
            switch (i % 5) {
                case 0:
                    key = 74;
                    break;
                case 1:
                    key = 72;
                    break;
                case 2:
                    key = 29;
                    break;
                case 3:
                    key = 36;
                    break;
                default:
                    key = 90;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }

        return new String(chars).intern();
    }

    /**
     * Externalizable needs a public no-argument constructor; readExternal then restores the state.
     */
    public JarLibrary() {

    }

    JarLibrary(Cruiser cruiser, JarLibraryDescriptor jarLibDesc) {

        super(cruiser, jarLibDesc);

        // The toc metadata is keyed by the descriptor's GUID.
        toc = new TableCachedRT(TOCUtils.createFileTOCMetadata(jarLibDesc.getGuid()), this, null, null);
    }

    @Override
    public FileLibraryInstallationJob install(LibraryDescriptor libraryDescriptor, LibraryOwner libraryOwner) {

        super.install(libraryDescriptor, libraryOwner);

        // When the GUID equals strings[3] and a job exists, installation is completed with success
        // at once, so the cache is created during this call. The returned job may be null.
        if (strings[3].equals(getGUID())) {

            if (installationJob != null) {

                installationCompleted(true);
            }
        }

        return installationJob;
    }

    @Override
    public AbstractCache getCache() {

        return cache;
    }

    @Override
    protected synchronized void installationCompleted(boolean success) {

        if (success) {

            installationJob.owner.getOwner();

            // For GUID g the cache folder is <system jar libraries folder>/g.
            File cacheFolder = new File(cruiser.getCaptain().getSystemJarLibrariesFolder(), getGUID());

            // The cache has to exist before installation files are copied into it. The superclass
            // is called last, for both success and failure.
            cache = new JarCache(this, cacheFolder);

            this.copyInstallationFilesToCache();
        }

        super.installationCompleted(success);
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {

        super.readExternal(in);

        // Reads in the order writeExternal writes: superclass state, then the map, which was
        // written as a PrimitiveHashMap, with the toc under strings[2].
        StorageStructure catalog = (StorageStructure) in.readObject();

        toc = (TableCachedRT) catalog.get(strings[2]);
    }

    @Override
    protected void loadCache(File rootFolder) {

        // Libraries that are not installed get no cache here.
        if (isInstalled()) {

            cache = new JarCache(this, rootFolder);
        }
    }

    @Override
    void updateSyncStatus(int status) {

        // Repeating the current status does nothing, so the staging below runs once per change to
        // status 12.
        if (getSyncStatus() != status) {

            super.updateSyncStatus(status);

            if (status == 12) {

                // Files added by the synchronization job are written to the
                // cache update folder; removed files are listed in a file there.
                if (synchronizationJob != null) {

                    // The array is sized from the job's count and then filled by the job.
                    FileAddress[] filesAddressesAdded = new FileAddress[synchronizationJob.getAddedFileCount()];
                    this.synchronizationJob.getAddedFileAddresses(filesAddressesAdded);
                    for (FileAddress fileToCacheAddress : filesAddressesAdded) {

                        FileInfo fileInfoExternal = this.synchronizationJob.getFileInfo(fileToCacheAddress);

                        // The cache entry keeps the index and timestamp with an empty byte array,
                        // and the real content is written to the file's path inside the update
                        // folder.
                        cache.putFile(fileInfoExternal.index, fileToCacheAddress, fileInfoExternal.timestamp, new byte[0], false);

                        FSFileStorage.writeFileContents(new File(cache.getCacheUpdateFolder(true), fileToCacheAddress.getPath()), fileInfoExternal.content);
                    }

                    // Removed paths are written one per line to a file named strings[0] in the
                    // update folder. That file is created only when at least one file was removed.
                    FileAddress[] filesAddressesRem = new FileAddress[this.synchronizationJob.getRemovedFileCount()];
                    this.synchronizationJob.getRemovedFileAddresses(filesAddressesRem);
                    if (filesAddressesRem.length != 0) {

                        try {

                            FileWriter f = new FileWriter(new File(cache.getCacheUpdateFolder(true), strings[0]));
                            BufferedWriter writer = new BufferedWriter(f, 30000);
                            PrintWriter out = new PrintWriter(writer);

                            int length = filesAddressesRem.length;
                            for (int i = 0; i < length; i++) {

                                out.println(filesAddressesRem[i].getPath());
                            }

                            out.flush();

                            out.close();
                        } catch (IOException ex) {
                        }
                    }
                }
            } else if (status == 10) {

                // On status 10 the staged update folder is deleted.
                File cacheUpdate = getCache().getCacheUpdateFolder(false);

                // With a blank update folder name the update folder is the cache itself: keep it.
                if (cacheUpdate.exists() && !cacheUpdate.equals(getCache().getCacheFolder())) {

                    CruiserUtils.removeFile(cacheUpdate);
                }
            }
        }
    }

    @Override
    void runSynchronization(FileLibrarySynchJob synchronizationJob) {
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {

        super.writeExternal(out);

        // Capacity 1 fits the single toc entry that readExternal looks up.
        PrimitiveHashMap catalog = new PrimitiveHashMap(1);

        catalog.put(strings[2], toc);

        out.writeObject(catalog);
    }

    public static JarLibrary fillFromLocalLibrary(LocalFileLibrary localLibrary, JarLibraryDescriptor jarLibrarDesc, File cacheFile) {

        // Built with no Cruiser, so it is bound to no running system.
        JarLibrary ll = new JarLibrary(null, jarLibrarDesc);

        RemoteTableMetadata metadataLibrary = (RemoteTableMetadata) ll.toc.getMetadata();
        // Sets the toc version to level 0 followed by the local library's version.
        metadataLibrary.version = new TableVersion(0, localLibrary.version);

        // Marks the library installed directly and skips the install() path, so
        // installationCompleted never runs for it.
        ll.installationStatus = 1;

        InstallationPolicy installationPolicy = new InstallationPolicy(false, null);
        SynchronizationPolicy synchronizationPolicy = new SynchronizationPolicy(false, 10, 21, 31);

        CachePolicyDescriptor cachePolicyDesc = new CachePolicyDescriptor();
        cachePolicyDesc.limit = 100000000l;
        cachePolicyDesc.limitExcessPercentage = 100;

        CachePolicy cachePolicy = new CachePolicy(cachePolicyDesc);
        // Registers one owner with no channel, carrying the policies built above.
        ll.addOwner((AbstractChannel) null, installationPolicy, synchronizationPolicy, cachePolicy);

        ll.cache = new JarCache(ll, cacheFile);

        // Set before the loop, which fetches every listed file through getFileData.
        ll.localLibrary = localLibrary;

        Table table = localLibrary.getToc();
        StringTableField tabufField = (StringTableField) table.getTableField(strings[1]);

        for (int i = 0; i < table.getRecordCount(); i++) {

            // Each record's value in the strings[1] column is used as a file URI.
            String uriTemp = (String) tabufField.getCell(i);

            try {

                // A missing file prints its stack trace and the loop moves on to the next record.
                ll.getFileData(ll.createFileAddress(uriTemp), null, true);

            } catch (FileNotFoundException ex) {
                ex.printStackTrace();
            }
        }

        return ll;
    }
}
