/*
 * Checks LibraryRepository and the library classes. It covers how prepareInstallation creates a
 * library and its installation job for the first owner and shares the library later, the volatile
 * flag, owners kept by id, and a table library that is already synchronizing. Two further tests
 * install a channel through the Captain and read its libraries back from folders on this machine,
 * the second one across a restart. Tests that need a Cruiser call start, which points
 * cruiser.folder at the temporary home and uses a fresh preferences node. stop then shuts down
 * whichever Cruiser the field holds at the end.
 */
package gr.cydetro.cruiser.system.library;

import static org.junit.jupiter.api.Assertions.*;

import gr.cydetro.cruiser.dataManager.dbEngine.TableCachedRT;
import gr.cydetro.cruiser.event.ChannelEvent;
import gr.cydetro.cruiser.event.ChannelRepositoryAdapter;
import gr.cydetro.cruiser.system.CachePolicy;
import gr.cydetro.cruiser.system.Captain;
import gr.cydetro.cruiser.system.Cruiser;
import gr.cydetro.cruiser.system.RecordingCruislet;
import gr.cydetro.cruiser.utils.CruiserUtils;
import gr.cydetro.cruiser.xml.ChannelDescriptorInfoSection;
import gr.cydetro.cruiser.xml.ChannelHeader;
import gr.cydetro.cruiser.xml.FieldDescriptor;
import gr.cydetro.cruiser.xml.FileLibraryDescriptor;
import gr.cydetro.cruiser.xml.GeoChannelDescriptor;
import gr.cydetro.cruiser.xml.NativeLibraryDescriptor;
import gr.cydetro.cruiser.xml.TableDescriptor;
import gr.cydetro.cruiser.xml.TableLibraryDescriptor;
import gr.cydetro.database.engine.MemoryMappedTableDataSource;
import gr.cydetro.database.engine.Table;
import gr.cydetro.tableModel.IROTableModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.prefs.Preferences;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LibraryRepositoryTest {

    /**
     * A new folder is made for each test, so libraries and channels written by one test never
     * appear in another.
     */
    @TempDir
    File home;
    private Preferences prefs;
    /**
     * Set by start and replaced on a restart; stop shuts down whatever it holds when the test
     * ends.
     */
    private Cruiser cruiser;

    private Cruiser start() {
        System.setProperty("cruiser.folder", home.getAbsolutePath());
        // The node name carries System.nanoTime, so each test gets preferences no earlier run has
        // touched.
        prefs = Preferences.userRoot().node("cruiser-test-" + System.nanoTime());
        return cruiser = new Cruiser(prefs);
    }

    @AfterEach
    void stop() throws Exception {
        // Tests that never call start leave cruiser null, and then there is nothing to shut down,
        // remove or clear.
        if (cruiser != null) {
            cruiser.shutdown(false);
            prefs.removeNode();
            System.clearProperty("cruiser.folder");
        }
    }

    private static FileLibraryDescriptor fileLibrary(String guid) {
        FileLibraryDescriptor d = new FileLibraryDescriptor();
        d.guid = guid;
        return d;
    }

    @Test
    void firstOwnerGetsAnInstallationJobLaterOwnersShareTheInstalledLibrary() {
        LibraryRepository repository = new LibraryRepository(start());
        // The first call returns the new library at [0] and its installation job at [1], and
        // registers the library under its guid at once, marked INSTALLING.
        Object[] first = repository.prepareInstallation(fileLibrary("files"), null);
        AbstractLibrary library = (AbstractLibrary) first[0];
        assertTrue(library instanceof FileLibrary);
        assertTrue(first[1] instanceof FileLibraryInstallationJob);
        assertSame(library, repository.getLibrary("files"));
        assertEquals(AbstractLibrary.INSTALLING, library.getInstallationStatus());
        // while it is being installed it cannot be installed again
        assertNull(repository.prepareInstallation(fileLibrary("files"), null)[1]);

        // With the status set to INSTALLED by hand, a further call returns the same library and no
        // job, and the library carries the system owner.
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
        // volatileCache is taken from the descriptor; a descriptor that leaves it unset gives
        // false.
        assertTrue(new FileLibrary(null, d).volatileCache);
        assertFalse(new FileLibrary(null, fileLibrary("kept")).volatileCache);
    }

    @Test
    void unknownKindOfLibraryIsNotCreated() {
        // A native library descriptor is not a kind the repository builds: both slots come back
        // null and nothing is registered under its guid, even with no Cruiser at all.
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
        // This owner, with null for its first two arguments, becomes the current owner with
        // SYSTEM_OWNER_ID.
        library.addOwner(new LibraryOwner(null, null, new InstallationPolicy(), never, new CachePolicy()));
        LibraryOwner system = library.getCurrentOwner();
        assertEquals(LibraryOwner.SYSTEM_OWNER_ID, system.getOwnerID());
        // the same owner again replaces the old claim and stays current
        library.addOwner(new LibraryOwner(null, null, new InstallationPolicy(), never, new CachePolicy()));
        assertNotSame(system, library.getCurrentOwner());
        assertTrue(library.removeOwner(LibraryOwner.SYSTEM_OWNER_ID));
        assertNull(library.getCurrentOwner());
        // With no owner left, the library cannot be synchronized.
        assertFalse(library.canBeSynchronized());
    }

    @Test
    void synchronizingTableLibraryIsNotSynchronizedAgain() {
        TableLibraryDescriptor d = new TableLibraryDescriptor();
        d.guid = "tables";
        TableLibrary library = new TableLibrary(null, d);
        library.installationStatus = AbstractLibrary.INSTALLED;
        library.addOwner(new LibraryOwner(null, null, new InstallationPolicy(),
                new SynchronizationPolicy(false, SynchronizationPolicy.NEVER, 0, 0), new CachePolicy()));
        // With the status already SYNCHRONIZING, synchronize returns false and leaves the status
        // as it was.
        library.setSyncStatus(AbstractLibrary.SYNCHRONIZING);
        assertFalse(library.synchronize(null));
        assertEquals(AbstractLibrary.SYNCHRONIZING, library.getSyncStatus());
    }

    @Test
    void libraryFolderOnThisMachineServesTheInstalledChannelOffline() throws Exception {
        Captain captain = start().getCaptain();
        // The page and the table are written into the system libraries folder before the channel
        // is installed, and the assertions below read them back from there.
        File page = new File(captain.getSystemLibrariesFolder(), "portal/html/index.html");
        page.getParentFile().mkdirs();
        CruiserUtils.storeText(page, "<html/>");
        File tables = new File(captain.getSystemLibrariesFolder(), "tables");
        tables.mkdir();
        // The table file cities holds the fields id and pop and one record, id 7 with pop 1200,
        // saved to disk before the installation.
        Table cities = new Table(new MemoryMappedTableDataSource(new File(tables, "cities"), "rw"));
        cities.setTitle("cities");
        cities.addField("id", Integer.class);
        cities.addField("pop", Integer.class);
        cities.addRecord(new ArrayList(List.of(7, 1200)), false);
        ((MemoryMappedTableDataSource) cities.getDataSource()).saveTable(true);

        // The descriptor names the same table and fields; the field helper types both as int.
        TableLibraryDescriptor tld = new TableLibraryDescriptor();
        tld.guid = "tables";
        TableDescriptor td = new TableDescriptor();
        td.title = "cities";
        td.fields.add(field("id"));
        td.fields.add(field("pop"));
        tld.tableDescriptorList.add(td);
        installAtlas(captain, tld);

        LibraryRepository repository = captain.getLibraryRepository();
        LocalFileLibrary portal = (LocalFileLibrary) repository.getLibrary("portal").getLocalLibrary();
        // The portal library resolves html/index.html to the very file written above.
        assertEquals(page, portal.getFileStorage().getFileAt("html/index.html"));
        TableCachedRT remote = (TableCachedRT) ((TableLibrary) repository.getLibrary("tables")).getTable("cities");
        // Asked with a null third argument, getValueAt answers NO_DATA for record 7; the
        // two-argument form returns its pop, 1200, from the saved table.
        assertSame(IROTableModel.NO_DATA, remote.getValueAt("pop", 7, null));
        assertEquals(1200, remote.getValueAt("pop", 7));
    }

    @Test
    void tableLibraryStateOfASessionDoesNotStopTheNextStart() throws Exception {
        Captain captain = start().getCaptain();
        File page = new File(captain.getSystemLibrariesFolder(), "portal/index_en.html");
        page.getParentFile().mkdirs();
        CruiserUtils.storeText(page, "<html/>");
        TableLibraryDescriptor tld = new TableLibraryDescriptor();
        tld.guid = "tables1";
        installAtlas(captain, tld);
        // Shutting down ends the first session; the new Cruiser reuses the same preferences node
        // and home, so it starts from the state the first one left.
        cruiser.shutdown(false);

        // Assigning the field lets stop shut this second Cruiser down.
        cruiser = new Cruiser(prefs);
        LibraryRepository repository = cruiser.getCaptain().getLibraryRepository();
        // After the restart, tables1 is again a TableLibrary and the portal still resolves
        // index_en.html to the file written before.
        assertTrue(repository.getLibrary("tables1") instanceof TableLibrary);
        assertEquals(page, ((LocalFileLibrary) repository.getLibrary("portal").getLocalLibrary()).getFileStorage().getFileAt("index_en.html"));
    }

    /** Installs the channel "atlas" with the file library "portal" and the given table library, as the user does. */
    private static void installAtlas(Captain captain, TableLibraryDescriptor tld) throws Exception {
        // The channel atlas uses RecordingCruislet and lists two libraries: the file library
        // portal and the given table library.
        GeoChannelDescriptor d = new GeoChannelDescriptor();
        d.channelInfo = new ChannelDescriptorInfoSection();
        d.channelInfo.header = new ChannelHeader();
        d.channelInfo.header.guid = "atlas";
        d.channelInfo.cruisletClass = RecordingCruislet.class.getName();
        d.libraryList.add(fileLibrary("portal"));
        d.libraryList.add(tld);
        // The description is stored as XML in the local channel descriptions folder before
        // installChannel is called with its header.
        CruiserUtils.storeText(new File(captain.getLocalChannelDescriptionsFolder(), "atlas"), CruiserUtils.toXML(d));
        // The latch lets the test wait for the channelInstalled event; the listener is added
        // before installChannel so the event cannot be missed, and the wait gives up after 20
        // seconds, which fails the test.
        final CountDownLatch installed = new CountDownLatch(1);
        captain.getChannelRepository().addChannelRepositoryListener(new ChannelRepositoryAdapter() {
            public void channelInstalled(ChannelEvent e) {
                installed.countDown();
            }
        });
        captain.getChannelRepository().installChannel(d.channelInfo.header);
        assertTrue(installed.await(20, TimeUnit.SECONDS));
    }

    private static FieldDescriptor field(String name) {
        FieldDescriptor f = new FieldDescriptor();
        f.name = name;
        f.type = "int";
        return f;
    }
}
