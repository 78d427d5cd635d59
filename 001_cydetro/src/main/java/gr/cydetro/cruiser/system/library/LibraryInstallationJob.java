/*
 * Holds an abstract installation job that ties a library to the owner it is installed for, and it
 * is written and read through Externalizable. Only the library GUID is serialized, and getLibrary
 * resolves the library object on demand through the captain's library repository. At construction
 * the minimum version and install flag are copied from the owner's installation policy. After
 * deserialization attachCruiser must supply the Cruiser before getLibrary runs.
 */
package gr.cydetro.cruiser.system.library;

import gr.cydetro.cruiser.dataManager.metadata.MultiLevelVersion;
import gr.cydetro.cruiser.system.AbstractChannel;
import gr.cydetro.cruiser.system.Cruiser;
import gr.cydetro.utils.Job;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

abstract class LibraryInstallationJob extends Job implements Externalizable {

    private static final int FORMAT_VERSION = 1;
    static final long serialVersionUID = 1234L;

    /**
     * Library GUID of the associated library.
     */
    String libraryGuid = null;
    /**
     * Library object of the associated library; not serialized.
     */
    AbstractLibrary library = null;
    /**
     * Owner of the installation.
     *
     */
    LibraryOwner owner = null;
    /**
     * Minimum version required for the library to be installed.
     */
    MultiLevelVersion version = null;
    /**
     * Flag taken from the owner's installation policy.
     *
     */
    boolean installEnabled = true;

    /**
     * Not serialized, so it is null after readExternal until attachCruiser sets it.
     */
    private Cruiser cruiser = null;

    /**
     * Needed by Externalizable for reading.
     */
    LibraryInstallationJob() {
    }

    /**
     * @param library Library to install.
     * @param libraryOwner Owner of the library.
     *
     */
    LibraryInstallationJob(AbstractLibrary library, LibraryOwner libraryOwner) {

        // library must be non-null, since its cruiser and GUID are read here.
        this.cruiser = library.cruiser;

        this.library = library;
        this.libraryGuid = library.getGUID();
        this.owner = libraryOwner;

        if (libraryOwner != null) {

            // With no policy, version stays null and installEnabled stays true.
            if (owner.getInstallationPolicy() != null) {

                this.version = owner.getInstallationPolicy().minVersion;
                this.installEnabled = owner.getInstallationPolicy().synchronous;
            }
        }
    }

    public AbstractLibrary getLibrary() {

        // The lookup result is kept, so the repository is queried only while library is null.
        if (library == null) {

            library = cruiser.getCaptain().getLibraryRepository().getLibrary(libraryGuid);
        }

        return library;
    }

    public LibraryOwner getLibOwner() {

        return owner;
    }

    void attachCruiser(Cruiser cruiser, AbstractChannel parentChannel) {

        this.cruiser = cruiser;

        if (owner == null) {

            return;
        }

        // Rebuilds the owner from the old owner's three policies, bound to the given cruiser and
        // parentChannel.
        this.owner = new LibraryOwner(cruiser, parentChannel, owner.getInstallationPolicy(), owner.getSynchronizationPolicy(), owner.getCachePolicy());
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {

        // The format version comes first. library and cruiser are not written.
        out.writeInt(FORMAT_VERSION);

        out.writeObject(libraryGuid);
        out.writeObject(this.owner);
        out.writeObject(this.version);
        out.writeBoolean(this.installEnabled);
    }

    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {

        in.readInt();

        this.libraryGuid = (String) in.readObject();
        this.owner = (LibraryOwner) in.readObject();
        this.version = (MultiLevelVersion) in.readObject();
        this.installEnabled = in.readBoolean();
    }
}
