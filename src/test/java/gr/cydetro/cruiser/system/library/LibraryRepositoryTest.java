package gr.cydetro.cruiser.system.library;

import static org.junit.jupiter.api.Assertions.*;

import gr.cydetro.cruiser.system.CachePolicy;
import gr.cydetro.cruiser.xml.FileLibraryDescriptor;
import gr.cydetro.cruiser.xml.NativeLibraryDescriptor;

import org.junit.jupiter.api.Test;

class LibraryRepositoryTest {

    private static FileLibraryDescriptor fileLibrary(String guid) {
        FileLibraryDescriptor d = new FileLibraryDescriptor();
        d.guid = guid;
        return d;
    }

    @Test
    void firstOwnerGetsAnInstallationJobLaterOwnersShareTheInstalledLibrary() {
        LibraryRepository repository = new LibraryRepository(null);
        Object[] first = repository.prepareInstallation(fileLibrary("files"), null);
        AbstractLibrary library = (AbstractLibrary) first[0];
        assertTrue(library instanceof FileLibrary);
        assertTrue(first[1] instanceof FileLibraryInstallationJob);
        assertSame(library, repository.getLibrary("files"));
        assertEquals(AbstractLibrary.INSTALLING, library.getInstallationStatus());
        // while it is being installed it cannot be installed again
        assertNull(repository.prepareInstallation(fileLibrary("files"), null)[1]);

        library.installationStatus = AbstractLibrary.INSTALLED;
        Object[] again = repository.prepareInstallation(fileLibrary("files"), null);
        assertSame(library, again[0]);
        assertNull(again[1]);
        assertNotNull(library.getOwner(LibraryOwner.SYSTEM_OWNER_ID));
    }

    @Test
    void volatileLibraryComesFromTheDescriptor() {
        FileLibraryDescriptor d = fileLibrary("volatile");
        d.volatileCache = true;
        assertTrue(new FileLibrary(null, d).volatileCache);
        assertFalse(new FileLibrary(null, fileLibrary("kept")).volatileCache);
    }

    @Test
    void unknownKindOfLibraryIsNotCreated() {
        LibraryRepository repository = new LibraryRepository(null);
        NativeLibraryDescriptor d = new NativeLibraryDescriptor();
        d.guid = "native";
        Object[] r = repository.prepareInstallation(d, null);
        assertNull(r[0]);
        assertNull(r[1]);
        assertNull(repository.getLibrary("native"));
    }

    @Test
    void ownersAreKeptByIdAndTheCurrentOneMovesOnRemoval() {
        FileLibrary library = new FileLibrary(null, fileLibrary("files"));
        SynchronizationPolicy never = new SynchronizationPolicy(false, SynchronizationPolicy.NEVER, 0, 0);
        library.addOwner(new LibraryOwner(null, null, new InstallationPolicy(), never, new CachePolicy()));
        LibraryOwner system = library.getCurrentOwner();
        assertEquals(LibraryOwner.SYSTEM_OWNER_ID, system.getOwnerID());
        // the same owner again replaces the old claim and stays current
        library.addOwner(new LibraryOwner(null, null, new InstallationPolicy(), never, new CachePolicy()));
        assertNotSame(system, library.getCurrentOwner());
        assertTrue(library.removeOwner(LibraryOwner.SYSTEM_OWNER_ID));
        assertNull(library.getCurrentOwner());
        assertFalse(library.canBeSynchronized());
    }
}
