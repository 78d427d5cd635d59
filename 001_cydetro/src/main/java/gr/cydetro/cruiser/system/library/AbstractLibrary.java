package gr.cydetro.cruiser.system.library;

import gr.cydetro.cruiser.system.AbstractCache;
import gr.cydetro.cruiser.system.AbstractChannel;
import gr.cydetro.cruiser.system.CachePolicy;
import gr.cydetro.cruiser.system.Cruiser;
import gr.cydetro.cruiser.xml.LibraryDescriptor;
import gr.cydetro.utils.Job;

import java.io.Externalizable;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.List;

/**
 * The base of all libraries (files, jars, tables, vector layers, tiles): a
 * library has a GUID, an installation status, a synchronisation status and the
 * owners (channels, or the system) that installed it, each with its policies.
 *
 * <p>Installation status: 0 not installed, 1 installed, 2 failed, 3 installing,
 * 4 removed. Synchronisation status: 10 synchronised, 11 running, 12 updated,
 * 13 waiting.</p>
 */
public abstract class AbstractLibrary implements Externalizable {

    static final long serialVersionUID = 1234L;
    private static final int FORMAT_VERSION = 1;

    /** Obfuscation flag that steers decompiled code; always false. */
    public static boolean alternateFlow = false;

    public static final int NOT_INSTALLED = 0;
    public static final int INSTALLED = 1;
    public static final int INSTALLATION_FAILED = 2;
    public static final int INSTALLING = 3;
    public static final int REMOVED = 4;

    public static final int SYNCHRONIZED = 10;
    public static final int SYNCHRONIZING = 11;
    public static final int UPDATED = 12;
    public static final int WAITING = 13;

    public Cruiser cruiser = null;
    protected String guid = null;
    protected int installationStatus = NOT_INSTALLED;
    /**
     * A new library waits (13) until a synchronisation job sets another status.
     */
    private int syncStatus = WAITING;
    /** The LibraryOwners of the library. */
    protected List owners = new ArrayList();
    /**
     * Always one of the objects in owners, or null; removeOwner compares by identity, so it must
     * never be a copy.
     */
    private LibraryOwner currentOwner = null;

    public AbstractLibrary() {
    }

    /**
     * The descriptor supplies only the GUID; the installation status starts as not installed.
     */
    public AbstractLibrary(Cruiser cruiser, LibraryDescriptor ld) {
        this.cruiser = cruiser;
        this.guid = ld.getGuid();
    }

    // ------------------------------------------------------------- status

    public String getGUID() {
        return guid;
    }

    public Cruiser getCruiser() {
        return cruiser;
    }

    public abstract String getVersion();

    public boolean isInstalled() {
        return installationStatus == INSTALLED;
    }

    public int getInstallationStatus() {
        return installationStatus;
    }

    /**
     * A library can be synchronised once it is installed and someone owns it.
     */
    public boolean canBeSynchronized() {
        return installationStatus == INSTALLED && !owners.isEmpty();
    }

    public synchronized int getSyncStatus() {
        return syncStatus;
    }

    public synchronized void setSyncStatus(int status) {
        updateSyncStatus(status);
    }

    /**
     * Package access lets the jobs of this package set the status; the lock is reentrant, so
     * setSyncStatus can call this while already holding it.
     */
    void updateSyncStatus(int status) {
        synchronized (this) {
            syncStatus = status;
        }
    }

    // ------------------------------------------------------------- owners

    /**
     * Returns the owner with the given id (a channel GUID, or the system's id), or null.
     */
    public synchronized LibraryOwner getOwner(String clientId) {
        // Linear scan; addOwner keeps at most one owner per id, so the first match is the only
        // one. A null id matches nothing.
        for (int i = 0; i < owners.size(); i++) {
            LibraryOwner o = (LibraryOwner) owners.get(i);
            if (o.getOwnerID().equals(clientId)) {
                return o;
            }
        }
        return null;
    }

    public synchronized LibraryOwner getCurrentOwner() {
        return currentOwner;
    }

    protected void setCurrentOwner(LibraryOwner owner) {
        synchronized (this) {
            currentOwner = owner;
        }
    }

    /**
     * Adds an owner; an owner with the same id is replaced. The first owner becomes the current one.
     */
    public void addOwner(LibraryOwner owner) {
        if (owner == null) {
            return;
        }
        boolean first;
        synchronized (this) {
            // Looked up under the same lock as the change, so no other thread can add the same id
            // in between.
            LibraryOwner old = getOwner(owner.getOwnerID());
            if (old != null) {
                owners.remove(old);
            }
            owners.add(owner);
            // The new owner becomes current when there was none or when it replaces the current
            // one, so currentOwner does not stay on the replaced object.
            first = currentOwner == null || currentOwner == old;
        }
        if (first) {
            setCurrentOwner(owner);
        }
    }

    public void addOwner(AbstractChannel channel, InstallationPolicy ip, SynchronizationPolicy sp, CachePolicy cp) {
        addOwner(new LibraryOwner(cruiser, channel, ip, sp, cp));
    }

    /**
     * Removes the owner with the given id.
     *
     * @return true when nobody owns the library any more.
     */
    public synchronized boolean removeOwner(String clientId) {
        LibraryOwner o = getOwner(clientId);
        if (o != null) {
            owners.remove(o);
            if (currentOwner == o) {
                // Falls back to the earliest-added remaining owner, or null when none is left.
                currentOwner = owners.isEmpty() ? null : (LibraryOwner) owners.get(0);
            }
        }
        return owners.isEmpty();
    }

    // ------------------------------------------------------- installation

    /**
     * Starts the installation of the library for an owner.
     *
     * @return the job that installs it, or null when it cannot be installed now.
     */
    public abstract LibraryInstallationJob install(LibraryDescriptor ld, LibraryOwner owner);

    /**
     * Marks the installation ended; subclasses add their owner and fill their cache.
     */
    protected synchronized void installationCompleted(boolean successful) {
        // Only success or failure is set here; the status is never left at installing by this
        // method.
        installationStatus = successful ? INSTALLED : INSTALLATION_FAILED;
    }

    public abstract LibraryInstallationJob getInstallationJob();

    // ---------------------------------------------------- synchronisation

    public abstract boolean synchronize(AbstractChannel channel);

    public abstract Job getSynchronizationJob();

    // -------------------------------------------------------------- cache

    public abstract AbstractCache getCache();

    /**
     * Opens the cache of an installed library that was restored from its state.
     */
    protected abstract void loadCache(File cacheFolder);

    public abstract void setLocalLibrary(AbstractLocalLibrary localLibrary);

    public abstract AbstractLocalLibrary getLocalLibrary();

    /**
     * Releases the library's cache, keeping its state on disk.
     */
    public void dispose() {
        AbstractCache cache = getCache();
        if (cache != null) {
            cache.dispose(true);
        }
    }

    /**
     * Joins a library read back from its state to the running program: the
     * owners get the Cruiser and their channels again.
     */
    void attachToCruiser(Cruiser c) {
        // Owners read from a stream have no Cruiser or channel; each is replaced by a new attached
        // instance, and owners whose channel is no longer installed are dropped.
        this.cruiser = c;
        String currentId = currentOwner == null ? null : currentOwner.getOwnerID();
        ArrayList attached = new ArrayList();
        for (int i = 0; i < owners.size(); i++) {
            LibraryOwner o = (LibraryOwner) owners.get(i);
            LibraryOwner n = o.attachTo(c);
            if (n != null) {
                attached.add(n);
                // The current owner is matched by id because the attached owners are new objects.
                if (o.getOwnerID().equals(currentId)) {
                    currentOwner = n;
                }
            }
        }
        owners = attached;
        // When the current owner was dropped, the first remaining owner takes over, or null if
        // none remain.
        if (currentOwner != null && !attached.contains(currentOwner)) {
            currentOwner = attached.isEmpty() ? null : (LibraryOwner) attached.get(0);
        }
    }

    // ------------------------------------------------------- serialisation

    public void writeExternal(ObjectOutput out) throws IOException {
        // The order here must match readExternal: version, GUID, installation status, sync status,
        // owners, current owner id.
        out.writeInt(FORMAT_VERSION);
        out.writeObject(guid);
        out.writeInt(installationStatus);
        out.writeInt(getSyncStatus());
        // Written as an ArrayList because readExternal casts the owners back to that type.
        out.writeObject(new ArrayList(owners));
        // Only the id is written; readExternal looks it up among the owners just read, so
        // currentOwner is again the same object held in the list.
        out.writeObject(currentOwner == null ? null : currentOwner.getOwnerID());
    }

    /**
     * The owners read here lack their Cruiser and channel, and cruiser stays null, until
     * attachToCruiser runs.
     */
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        // The format version is read to keep the stream position.
        in.readInt();
        guid = (String) in.readObject();
        installationStatus = in.readInt();
        syncStatus = in.readInt();
        owners = (ArrayList) in.readObject();
        String currentId = (String) in.readObject();
        currentOwner = currentId == null ? null : getOwner(currentId);
    }
}
