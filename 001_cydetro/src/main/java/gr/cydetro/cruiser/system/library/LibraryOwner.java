package gr.cydetro.cruiser.system.library;

import gr.cydetro.cruiser.system.AbstractChannel;
import gr.cydetro.cruiser.system.CachePolicy;
import gr.cydetro.cruiser.system.ChannelServerProxy;
import gr.cydetro.cruiser.system.Cruiser;

import java.io.Serializable;

/**
 * One claim on a library: the channel that needs it (null: the system) and the
 * policies with which it is installed, synchronised and cached for that owner.
 * Only the channel's GUID is stored; the channel is found again once the owner
 * is attached to the running program.
 */
public class LibraryOwner implements Serializable {
    static final long serialVersionUID = 1L;

    /** The id of the system as an owner. */
    public static final String SYSTEM_OWNER_ID = "";

    /**
     * Transient: null after deserialisation until attachTo builds an attached copy.
     */
    private transient Cruiser cruiser;
    private transient AbstractChannel owner;
    private final String ownerId;
    private final InstallationPolicy installationPolicy;
    private final SynchronizationPolicy synchronizationPolicy;
    private final CachePolicy cachePolicy;

    public LibraryOwner(Cruiser cruiser, AbstractChannel owner, InstallationPolicy ip, SynchronizationPolicy sp, CachePolicy cp) {
        this.cruiser = cruiser;
        this.owner = owner;
        // A null channel means the system owns the library and gets the system id; otherwise the
        // channel's GUID alone identifies the owner.
        this.ownerId = owner == null ? SYSTEM_OWNER_ID : owner.getGuid();
        this.installationPolicy = ip;
        this.synchronizationPolicy = sp;
        this.cachePolicy = cp;
    }

    /**
     * Returns the owning channel, or null when the system owns the library.
     */
    public AbstractChannel getOwner() {
        return owner;
    }

    public String getOwnerID() {
        return ownerId;
    }

    public Cruiser getCruiser() {
        return cruiser;
    }

    public InstallationPolicy getInstallationPolicy() {
        return installationPolicy;
    }

    public SynchronizationPolicy getSynchronizationPolicy() {
        return synchronizationPolicy;
    }

    public CachePolicy getCachePolicy() {
        return cachePolicy;
    }

    /**
     * Returns the proxy of the owner's servers: the channel's, or the system's.
     */
    public ChannelServerProxy getOwnerServerProxy() {
        if (owner != null) {
            return owner.getChannelServerProxy();
        }
        // The system's proxy is reached through the Cruiser, so this needs an attached owner.
        return cruiser.getCaptain().getSystemConfiguration().getCruiserServerProxy();
    }

    /**
     * Returns this owner joined to the running program, or null when its channel
     * is no longer installed.
     */
    LibraryOwner attachTo(Cruiser c) {
        AbstractChannel channel = null;
        // The system owner needs no channel, so it always attaches.
        if (!SYSTEM_OWNER_ID.equals(ownerId)) {
            channel = c.getCaptain().getChannelRepository().getInstalledChannel(ownerId);
            if (channel == null) {
                return null;
            }
        }
        // A new object rather than filling in this one; callers must replace the old owner with
        // it, as attachToCruiser does.
        return new LibraryOwner(c, channel, installationPolicy, synchronizationPolicy, cachePolicy);
    }
}
