/*
 * Starts the program without a display, in a temporary home folder with its own preferences node.
 * It then checks the subsystems the Captain builds and installs channels through the repository,
 * where installation runs in the background and is awaited with latches. It also checks activation
 * and its refusal, and whether installed channels and queued installs are kept across a restart.
 * Each test gets a fresh Cruiser from start, and stop shuts down whichever Cruiser is in the
 * field. Several tests shut down and build a new Cruiser on the same folder and preferences to
 * stand for the next session.
 */
package gr.cydetro.cruiser.system;

import static org.junit.jupiter.api.Assertions.*;

import gr.cydetro.cruiser.event.ChannelActivationEvent;
import gr.cydetro.cruiser.event.ChannelEvent;
import gr.cydetro.cruiser.event.ChannelRepositoryAdapter;
import gr.cydetro.cruiser.event.ChannelRepositoryEvent;
import gr.cydetro.cruiser.security.ClientAuthenticationModule;
import gr.cydetro.cruiser.system.library.LocalFileLibrary;
import gr.cydetro.cruiser.utils.CruiserUtils;
import gr.cydetro.cruiser.xml.ChannelDescriptorInfoSection;
import gr.cydetro.cruiser.xml.ChannelHeader;
import gr.cydetro.cruiser.xml.FileLibraryDescriptor;
import gr.cydetro.cruiser.xml.GeoChannelDescriptor;
import gr.cydetro.messaging.http.client.CommunicationException;
import gr.cydetro.utils.Job;
import gr.cydetro.utils.JobScheduler;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.prefs.Preferences;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The start of the program without a display: the Cruiser builds the Captain and
 * its subsystems; a channel described on this machine is installed through the
 * repository and activated through the Captain.
 */
class CruiserStartTest {

    /**
     * A new folder for each test; start points the cruiser.folder property at it, so the program's
     * files go here.
     */
    @TempDir
    File home;

    private Preferences prefs;
    private Cruiser cruiser;

    @BeforeEach
    void start() {
        System.setProperty("cruiser.folder", home.getAbsolutePath());
        // A node named by nanoTime keeps each test's preferences apart from other runs; stop
        // removes it.
        prefs = Preferences.userRoot().node("cruiser-test-" + System.nanoTime());
        cruiser = new Cruiser(prefs);
    }

    @AfterEach
    void stop() throws Exception {
        // Shuts down the Cruiser currently in the field, which some tests have replaced with a new
        // one.
        cruiser.shutdown(false);
        prefs.removeNode();
        // Cleared so that no later test inherits this test's folder.
        System.clearProperty("cruiser.folder");
    }

    @Test
    void captainBuildsEverySubsystemFromTheShippedConfiguration() {
        Captain c = cruiser.getCaptain();
        assertNotNull(c.getJobScheduler());
        assertNotNull(c.getFTPManager());
        assertNotNull(c.getDataManager());
        // The data manager points back to the Cruiser that built it.
        assertSame(cruiser, c.getDataManager().getCruiser());
        assertNotNull(c.getInternetActivityMonitor());
        assertNotNull(c.getJoystickManager());
        assertNotNull(c.getLibraryRepository());
        assertNotNull(c.getChannelRepository());
        // the shipped configuration names no server: the client is offline-capable
        assertFalse(c.getSystemConfiguration().getCruiserServerProxy().isDefined(false));
        // The start creates the folder that holds channel descriptions.
        assertTrue(new File(home, "system/channels").isDirectory());
        // nobody is logged in: the anonymous user has no rights in any channel
        assertTrue(c.getClientAuthenticationModule().getCurrentUser().isAnonymous());
        assertTrue(c.getClientAuthenticationModule().getCurrentUserPrincipals("any").isEmpty());
    }

    @Test
    void localChannelIsInstalledThenActivatedAndDeactivated() throws Exception {
        // The description is stored in the local folder before the install is asked for.
        storeDescription("local-channel");
        ChannelRepository repository = cruiser.getCaptain().getChannelRepository();
        final CountDownLatch installed = new CountDownLatch(1);
        // A one-element array lets the anonymous listener hand the active channel back to the
        // test.
        final AbstractChannel[] active = new AbstractChannel[1];
        repository.addChannelRepositoryListener(new ChannelRepositoryAdapter() {
            public void channelInstalled(ChannelEvent e) {
                installed.countDown();
            }

            // A failure also opens the latch, so a failed install ends the wait at once and the
            // null check below reports it instead of a timeout.
            public void channelInstallationFailed(ChannelRepositoryEvent e) {
                installed.countDown();
            }

            public void activeChannelChanged(ChannelActivationEvent e) {
                active[0] = e.getActiveChannel();
            }
        });
        repository.installChannel(header("local-channel"));
        // Installation runs in the background; the wait is bounded at 20 seconds.
        assertTrue(installed.await(20, TimeUnit.SECONDS));
        AbstractChannel channel = repository.getInstalledChannel("local-channel");
        assertNotNull(channel, "the channel is installed");
        // An installed channel also appears among the favorites.
        assertEquals(1, repository.getFavoriteChannels().length);

        Captain captain = cruiser.getCaptain();
        assertEquals(Captain.ACTIVATION_OK, captain.setActiveChannel(channel));
        assertSame(channel, captain.getActiveChannel());
        assertSame(channel, active[0]);
        RecordingCruislet plugin = (RecordingCruislet) channel.getCruislet();
        // The plug-in is built from the class named in the description and is initialized before
        // its first activation.
        assertEquals("[initialize, activate]", plugin.calls.toString());

        // Activating null deactivates the current channel and leaves none active.
        assertEquals(Captain.ACTIVATION_OK, captain.setActiveChannel(null));
        assertNull(captain.getActiveChannel());
        assertEquals("[initialize, activate, deactivate]", plugin.calls.toString());
    }

    @Test
    void refusedActivationKeepsThePreviousChannel() throws Exception {
        Captain captain = cruiser.getCaptain();
        GeoChannel good = new GeoChannel(cruiser, description("good"));
        GeoChannel bad = new GeoChannel(cruiser, description("refuse-me"));
        assertEquals(Captain.ACTIVATION_OK, captain.setActiveChannel(good));
        // RecordingCruislet refuses channels whose GUID starts with refuse, so the Captain reports
        // ACTIVATION_FAILED.
        assertEquals(Captain.ACTIVATION_FAILED, captain.setActiveChannel(bad));
        assertSame(good, captain.getActiveChannel());
        // the previous channel was deactivated for the attempt and activated again
        assertEquals("[initialize, activate, deactivate, activate]", ((RecordingCruislet) good.getCruislet()).calls.toString());
    }

    @Test
    void channelWithoutDescriptionFailsToInstall() throws Exception {
        ChannelRepository repository = cruiser.getCaptain().getChannelRepository();
        final CountDownLatch failed = new CountDownLatch(1);
        repository.addChannelRepositoryListener(new ChannelRepositoryAdapter() {
            public void channelInstallationFailed(ChannelRepositoryEvent e) {
                failed.countDown();
            }
        });
        repository.installChannel(header("nowhere"));
        assertTrue(failed.await(20, TimeUnit.SECONDS));
        assertNull(repository.getInstalledChannel("nowhere"));
        assertFalse(repository.isChannelsBeingInstalled("nowhere"));
    }

    @Test
    void installedChannelsComeBackInTheNextSession() throws Exception {
        storeDescription("kept");
        ChannelRepository repository = cruiser.getCaptain().getChannelRepository();
        // Adds the channel straight to the package-visible list without installing it, so only the
        // saving at shutdown and the loading at the next start are under test.
        repository.installedChannels.add(new GeoChannel(cruiser, description("kept")));
        cruiser.shutdown(false);

        // The same home folder and preferences stand for the next session.
        Cruiser next = new Cruiser(prefs);
        try {
            AbstractChannel kept = next.getCaptain().getChannelRepository().getInstalledChannel("kept");
            assertNotNull(kept);
            assertEquals("kept", next.getCaptain().getChannelRepository().getChannel("kept").getGuid());
        } finally {
            next.shutdown(false);
        }
    }

    @Test
    void channelPutHereByHandGetsItsLibraryWithItsLocalCopyAtStart() throws Exception {
        // Shut down first, so the files written next are read by a fresh start.
        cruiser.shutdown(false);
        GeoChannelDescriptor d = description("demo1");
        FileLibraryDescriptor portal = new FileLibraryDescriptor();
        portal.guid = "portal";
        d.libraryList.add(portal);
        CruiserUtils.storeText(new File(home, "system/channels/demo1"), CruiserUtils.toXML(d));
        // The installed-channels list names demo1, whose description lists the portal library.
        CruiserUtils.storeText(new File(home, "system/installed-channels"), "demo1\n");
        // A page placed by hand under system/libraries/portal must be found as the library's local
        // copy.
        File page = new File(home, "system/libraries/portal/index_en.html");
        page.getParentFile().mkdirs();
        CruiserUtils.storeText(page, "<html/>");

        cruiser = new Cruiser(prefs);
        LocalFileLibrary local = (LocalFileLibrary) cruiser.getCaptain().getLibraryRepository().getLibrary("portal").getLocalLibrary();
        assertEquals(page, local.getFileStorage().getFileAt("index_en.html"));
    }

    @Test
    void installationQueuedAtShutdownIsHandedBackAtTheNextStart() throws Exception {
        storeDescription("resumed");
        JobScheduler jobs = cruiser.getCaptain().getJobScheduler();
        CountDownLatch queued = new CountDownLatch(1);
        // as many jobs as the Captain gives the scheduler threads, busy until the shutdown empties the queue
        for (int i = Math.max(2, Runtime.getRuntime().availableProcessors()); i > 0; i--) {
            jobs.execute(Job.createJobFor(() -> {
                try {
                    queued.await();
                    // Polling every 10 ms keeps each thread busy until the shutdown empties the
                    // queue.
                    while (jobs.getQueuedJobsCount() > 0) {
                        Thread.sleep(10);
                    }
                } catch (InterruptedException e) {
                }
            }), false);
        }
        cruiser.getCaptain().getChannelRepository().installChannel(header("resumed"));
        queued.countDown();
        // Every scheduler thread is busy, so the install is the one job left in the queue.
        assertEquals(1, jobs.getQueuedJobsCount());
        // The shutdown happens while the install is still queued; it must be handed back at the
        // next start.
        cruiser.shutdown(false);

        cruiser = new Cruiser(prefs);
        ChannelRepository repository = cruiser.getCaptain().getChannelRepository();
        // Polls up to 200 times at 100 ms, about 20 seconds in all, for the resumed install to
        // finish.
        for (int i = 0; i < 200 && repository.getInstalledChannel("resumed") == null; i++) {
            Thread.sleep(100);
        }
        assertNotNull(repository.getInstalledChannel("resumed"));
    }

    @Test
    void loginIsAskedOfTheChannelServerAndAFailureLeavesTheUserAnonymous() throws Exception {
        // With the shipped configuration, login fails at once because there is no server to ask.
        CommunicationException none = assertThrows(CommunicationException.class,
                () -> cruiser.getCaptain().getClientAuthenticationModule().login());
        assertEquals("No channel server is configured", none.getMessage());

        restartWithServer();
        ClientAuthenticationModule auth = cruiser.getCaptain().getClientAuthenticationModule();
        // the request cannot be written: its tags are blank (README)
        assertNotNull(assertThrows(CommunicationException.class, auth::login).getCause());
        assertTrue(auth.getCurrentUser().isAnonymous());
        // A null channel also yields no principals for the anonymous user.
        assertTrue(auth.getCurrentUserPrincipals(null).isEmpty());
    }

    @Test
    void namedServerIsAskedForItsChannelsAtStart() throws Exception {
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Captures System.err to read the program's log; the finally block restores it even if the
        // start throws.
        System.setErr(new PrintStream(log, true));
        try {
            restartWithServer();
            cruiser.shutdown(false);
        } finally {
            System.setErr(err);
        }
        // The log is passed as the failure message, so a failing run shows what was written.
        assertTrue(log.toString().contains("Channel discovery failed"), log.toString());
        // The failed discovery leaves the repository without any channel.
        assertEquals(0, cruiser.getCaptain().getChannelRepository().getChannels().length);
    }

    /** Starts again with a configuration that names a channel server on this machine. */
    private void restartWithServer() throws Exception {
        cruiser.shutdown(false);
        // A minimal configuration with one server URL, a cache limit and an empty list of sound
        // themes, written where the next start reads it.
        CruiserUtils.storeText(new File(home, "system/system-configuration.xml"), "<system-configuration>"
                + "<net-configuration><servers><server url=\"http://127.0.0.1:9/\"/></servers></net-configuration>"
                + "<cache-policy limit=\"300000\"/><sound-themes/></system-configuration>");
        cruiser = new Cruiser(prefs);
    }

    private static ChannelHeader header(String guid) {
        ChannelHeader h = new ChannelHeader();
        h.guid = guid;
        return h;
    }

    /**
     * The description names RecordingCruislet as its plug-in, so tests can follow the life-cycle
     * calls of the channel.
     */
    private static GeoChannelDescriptor description(String guid) {
        GeoChannelDescriptor d = new GeoChannelDescriptor();
        d.channelInfo = new ChannelDescriptorInfoSection();
        d.channelInfo.header = header(guid);
        d.channelInfo.cruisletClass = RecordingCruislet.class.getName();
        return d;
    }

    /**
     * Stores the description as XML in the Captain's local descriptions folder, in a file named by
     * the GUID.
     */
    private void storeDescription(String guid) throws Exception {
        File folder = cruiser.getCaptain().getLocalChannelDescriptionsFolder();
        CruiserUtils.storeText(new File(folder, guid), CruiserUtils.toXML(description(guid)));
    }
}
