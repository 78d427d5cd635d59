package gr.cydetro.cruiser.system.library;

import gr.cydetro.cruiser.dataManager.metadata.MultiLevelVersion;
import gr.cydetro.cruiser.system.AbstractCache;
import gr.cydetro.cruiser.system.AbstractChannel;
import gr.cydetro.cruiser.system.CachePolicy;
import gr.cydetro.cruiser.system.Cruiser;
import gr.cydetro.cruiser.utils.TOCUtils;
import gr.cydetro.cruiser.xml.FileLibraryDescriptor;
import gr.cydetro.cruiser.xml.JarLibraryDescriptor;
import gr.cydetro.cruiser.xml.LibraryDescriptor;
import gr.cydetro.cruiser.xml.SynchronizationPolicyDescriptor;
import gr.cydetro.cruiser.xml.TableLibraryDescriptor;
import gr.cydetro.cruiser.xml.VectorLayerLibraryDescriptor;
import gr.cydetro.database.engine.GeoTable;
import gr.cydetro.database.engine.MemoryMappedTableDataSource;
import gr.cydetro.database.engine.Table;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;

/**
 * All the libraries of the client, by GUID. It creates a library from its
 * descriptor when an owner first needs it, and keeps the libraries' state
 * between sessions.
 */
public class LibraryRepository {

    private final Cruiser cruiser;
    /**
     * Keyed by GUID. Every access goes through the repository's lock, because HashMap itself is
     * not synchronised.
     */
    private final HashMap libraries = new HashMap();
    /** The GUIDs of the system libraries the installed channels need. */
    public Collection requiredLibraryGuids = new HashSet();

    public LibraryRepository(Cruiser cruiser) {
        this.cruiser = cruiser;
    }

    /**
     * Null when no library has the GUID.
     */
    public synchronized AbstractLibrary getLibrary(String guid) {
        return (AbstractLibrary) libraries.get(guid);
    }

    public synchronized AbstractLibrary[] getLibraries() {
        // A new array each call, so later changes to the repository do not show in it.
        return (AbstractLibrary[]) libraries.values().toArray(new AbstractLibrary[libraries.size()]);
    }

    /**
     * Prepares the installation of a library for an owner (null: the system). The
     * library is created from its descriptor unless it exists; a library already
     * installed only gains the owner.
     *
     * @return { the library, the job that installs it (null when there is nothing to install) };
     *         the library is null for a kind of library the client cannot hold.
     */
    public Object[] prepareInstallation(LibraryDescriptor ld, AbstractChannel owner) {
        AbstractLibrary library;
        // Look-up, creation and registration share one lock, so two owners asking for the same
        // GUID at once get one library, not two.
        synchronized (this) {
            library = getLibrary(ld.getGuid());
            if (library == null) {
                library = createLibrary(ld);
                if (library == null) {
                    // Nothing is registered for a kind the client cannot hold, so a later call
                    // with the same GUID tries again.
                    return new Object[] { null, null };
                }
                libraries.put(ld.getGuid(), library);
                // The local copy is set up before the library is handed out or installed, and
                // while the lock is still held.
                createLocalLibrary(library);
            }
        }
        // Built outside the lock. A missing policy descriptor gives the default policy; for
        // synchronisation the default is never to synchronise.
        LibraryOwner libraryOwner = new LibraryOwner(cruiser, owner,
                ld.installationPolicyDescriptor == null ? new InstallationPolicy() : new InstallationPolicy(ld.installationPolicyDescriptor),
                createSynchronizationPolicy(ld.synchronizationPolicyDescriptor),
                ld.cachePolicyDescriptor == null ? new CachePolicy() : new CachePolicy(ld.cachePolicyDescriptor));
        // An installed library is not installed again; the new owner is only added to it.
        if (library.isInstalled()) {
            library.addOwner(libraryOwner);
            return new Object[] { library, null };
        }
        return new Object[] { library, library.install(ld, libraryOwner) };
    }

    /**
     * Any other kind of descriptor yields null, which prepareInstallation reports as a library the
     * client cannot hold.
     */
    private AbstractLibrary createLibrary(LibraryDescriptor ld) {
        if (ld instanceof FileLibraryDescriptor) {
            return new FileLibrary(cruiser, (FileLibraryDescriptor) ld);
        }
        if (ld instanceof JarLibraryDescriptor) {
            return new JarLibrary(cruiser, (JarLibraryDescriptor) ld);
        }
        if (ld instanceof VectorLayerLibraryDescriptor) {
            return new VectorLayerLibrary(cruiser, (VectorLayerLibraryDescriptor) ld);
        }
        if (ld instanceof TableLibraryDescriptor) {
            return new TableLibrary(cruiser, (TableLibraryDescriptor) ld);
        }
        return null;
    }

    private static SynchronizationPolicy createSynchronizationPolicy(SynchronizationPolicyDescriptor d) {
        if (d == null) {
            // No policy given: asynchronous, never synchronised, frequency and priority 0.
            return new SynchronizationPolicy(false, SynchronizationPolicy.NEVER, 0, 0);
        }
        return new SynchronizationPolicy(d.synchronous, d.when, d.frequency, d.priority);
    }

    /**
     * Removes a library that nobody owns any more.
     */
    public synchronized void removeLibrary(String guid) {
        // An unknown GUID does nothing.
        AbstractLibrary library = (AbstractLibrary) libraries.remove(guid);
        if (library != null) {
            library.dispose();
        }
    }

    // --------------------------------------------------------- persistence

    /**
     * Stores the state of the installed libraries and where their caches are.
     */
    public synchronized void store() {
        // Each entry is { library, absolute path of its cache folder }. restore reads this exact
        // shape back, so the two must change together.
        ArrayList states = new ArrayList();
        for (Iterator it = libraries.values().iterator(); it.hasNext();) {
            AbstractLibrary library = (AbstractLibrary) it.next();
            AbstractCache cache = library.getCache();
            // Libraries that are not installed or have no cache are not written, so they are not
            // restored in the next session.
            if (library.isInstalled() && cache != null) {
                states.add(new Object[] { library, cache.getCacheFolder().getAbsolutePath() });
                library.dispose();
            }
        }
        File file = getStateFile();
        try {
            // The whole list is written as one serialized object. A failure is only printed, so
            // callers never see it.
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
            try {
                out.writeObject(states);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads back the libraries of an earlier session, joins them to the program
     * and opens their caches. Run after the installed channels are restored.
     */
    public synchronized void restore() {
        File file = getStateFile();
        // No state file: there is nothing to restore.
        if (!file.isFile()) {
            return;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
            try {
                // Expects the list written by store, with each element { AbstractLibrary, String
                // cache path }.
                ArrayList states = (ArrayList) in.readObject();
                for (int i = 0; i < states.size(); i++) {
                    Object[] state = (Object[]) states.get(i);
                    AbstractLibrary library = (AbstractLibrary) state[0];
                    // A deserialized library is not joined to the program, so it is attached
                    // before its cache and local copy are set up.
                    library.attachToCruiser(cruiser);
                    library.loadCache(new File((String) state[1]));
                    createLocalLibrary(library);
                    // A restored library replaces any library already registered under the same
                    // GUID.
                    libraries.put(library.getGUID(), library);
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (RuntimeException e) {
            // The keys of TableLibrary's state are blank (README), so a table library's state cannot be read back.
            e.printStackTrace();
        }
    }

    /**
     * Gives the library its copy on this machine: the files in its folder under
     * system/libraries; those of a table library are its tables, each in a table
     * file. A library with no files there has no local copy.
     */
    private void createLocalLibrary(AbstractLibrary library) {
        // The local copy lives in system/libraries/<GUID>.
        File folder = new File(cruiser.getCaptain().getSystemLibrariesFolder(), library.getGUID());
        File[] files = folder.listFiles();
        // listFiles gives null for a missing folder; a missing folder and an empty one both mean
        // no local copy.
        if (files == null || files.length == 0) {
            return;
        }
        MultiLevelVersion version = new MultiLevelVersion(library.getVersion());
        if (library instanceof AbstractFileLibrary) {
            // The local table of contents has only the path field, not the full file
            // table-of-contents metadata of TOCUtils.
            Table toc = new Table(library.getGUID());
            toc.addField(TOCUtils.FIELD_PATH, String.class);
            library.setLocalLibrary(new LocalFileLibrary(library.getGUID(), folder, version, listFiles(folder, "", toc)));
            return;
        }
        // Every plain file directly in the folder is one table, opened read-only; subfolders are
        // ignored.
        boolean layers = library instanceof VectorLayerLibrary;
        ArrayList tables = new ArrayList();
        try {
            for (int i = 0; i < files.length; i++) {
                if (files[i].isFile()) {
                    MemoryMappedTableDataSource source = new MemoryMappedTableDataSource(files[i], "r");
                    Table table = layers ? new GeoTable(source) : new Table(source);
                    source.loadTable();
                    if (layers) {
                        ((GeoTable) table).reindex();
                    }
                    tables.add(table);
                }
            }
        } catch (IOException e) {
            // One unreadable table file leaves the library with no local copy; the tables already
            // opened are not used.
            e.printStackTrace();
            return;
        }
        // A vector layer library gets GeoTables and a table library gets plain Tables.
        library.setLocalLibrary(layers
                ? new LocalVectorLayerLibrary(library.getGUID(), folder, version, (GeoTable[]) tables.toArray(new GeoTable[tables.size()]))
                : new LocalTableLibrary(library.getGUID(), folder, version, (Table[]) tables.toArray(new Table[tables.size()])));
    }

    /**
     * Adds the path of every file below the folder to the table of contents.
     */
    private static Table listFiles(File folder, String prefix, Table toc) {
        // Paths are relative to the library folder and use '/' between levels, e.g.
        // folder/maps/a.png is listed as "maps/a.png".
        File[] files = folder.listFiles();
        for (int i = 0; i < files.length; i++) {
            String path = prefix + files[i].getName();
            if (files[i].isDirectory()) {
                listFiles(files[i], path + '/', toc);
            } else {
                ArrayList record = new ArrayList();
                record.add(path);
                toc.addRecord(record, false);
            }
        }
        return toc;
    }

    private File getStateFile() {
        return new File(cruiser.getCaptain().getSystemFolder(), STATE_FILE);
    }

    private static final String STATE_FILE = "libraries.state";
}
