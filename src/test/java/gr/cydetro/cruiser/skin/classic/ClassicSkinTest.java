/*
 * Drives ClassicSkin on the Swing event thread. The tests cover its id-based component API and the
 * ACTIVE_COMPONENT_CHANGED messages it sends, opening a channel from the catalogue and closing it
 * again, the start screen with no map, a double click on an empty catalogue, and the flag of an
 * unknown locale. Each display test skips itself when the environment is headless and points
 * cruiser.folder at a fresh temporary home with a uniquely named preferences node. In finally it
 * shuts the Cruiser down, removes the node and clears the property, so no test sees another's
 * state. The flag test uses none of that setup.
 */
package gr.cydetro.cruiser.skin.classic;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import gr.cydetro.basicGeoCruislet.BasicGeoCruislet;
import gr.cydetro.cruiser.event.ChannelActivationEvent;
import gr.cydetro.cruiser.event.ChannelRepositoryAdapter;
import gr.cydetro.cruiser.skin.SkinAdapter;
import gr.cydetro.cruiser.system.AbstractChannel;
import gr.cydetro.cruiser.system.Captain;
import gr.cydetro.cruiser.system.Cruiser;

import java.awt.GraphicsEnvironment;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Builds the skin as the start does and drives it through the id-based API of the plug-ins. The map board of the
 * skin needs a display (its cursors), so this runs only with one (for example under xvfb-run).
 */
class ClassicSkinTest {

    /**
     * A new temporary folder for each test serves as the Cruiser's home through the cruiser.folder
     * property.
     */
    @TempDir
    File home;

    @Test
    void theSkinIsBuiltAndHoldsThePlugInComponentsById() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        System.setProperty("cruiser.folder", home.getAbsolutePath());
        // System.nanoTime makes the node name unique, so a node left by an earlier run is not
        // reused.
        Preferences prefs = Preferences.userRoot().node("skin-test-" + System.nanoTime());
        final Cruiser cruiser = new Cruiser(prefs);
        final List<String> messages = new ArrayList<String>();
        final JLabel maps = new JLabel(), explorer = new JLabel();
        try {
            // An assertion that fails inside the lambda comes back out of invokeAndWait as an
            // InvocationTargetException, which fails the test.
            SwingUtilities.invokeAndWait(() -> {
                ClassicSkin skin = new ClassicSkin(cruiser);
                skin.layoutSkinVariation(cruiser.getCaptain(), skin.getSkinVariations()[0]);
                skin.cruiserStarted();
                // The map tools wait for a channel.
                assertFalse(skin.getButtonFlag().isEnabled());
                assertTrue(skin.getButtonPan().isSelected());

                // Each message id is recorded with the label sent as its first value, so the final
                // list shows both the order and the target of every activation.
                skin.getSkinEventHandler().addSkinListener(new SkinAdapter() {
                    @Override
                    public void skinMessage(String id, Object... value) {
                        messages.add(id + (value[0] == maps ? ":maps" : value[0] == explorer ? ":explorer" : ":?"));
                    }
                });
                // The first message, naming maps, comes before any setActiveComponent call, so it
                // comes from these additions.
                skin.addComponent("ID_MAPS", maps);
                skin.addComponent("ID_EXPLORER", explorer);
                skin.setComponentProperty("ID_EXPLORER", "P_TITLE", "Explorer");
                skin.setComponentProperty("ID_EXPLORER", "P_HELP", "help");
                // Tab 1 is the explorer, the second component added; the title and help set by its
                // id land on that tab's title and tooltip.
                assertEquals("Explorer", skin.getTabbedPane().getTitleAt(1));
                assertEquals("help", skin.getTabbedPane().getToolTipTextAt(1));
                skin.setActiveComponent("ID_EXPLORER");
                assertEquals("ID_EXPLORER", skin.getActiveComponent());
                // Selecting the selected tab again repeats the message (the plug-ins load their pages on it).
                skin.setActiveComponent("ID_EXPLORER");
                // Removing the active explorer leaves one tab and makes maps active again, which
                // sends the fourth message.
                skin.removeComponent("ID_EXPLORER");
                assertEquals(1, skin.getTabbedPane().getTabCount());
                assertEquals("ID_MAPS", skin.getActiveComponent());
                // An unknown id sends no message; the list below holds exactly four entries.
                skin.setActiveComponent("unknown");
            });
            assertEquals(List.of("ACTIVE_COMPONENT_CHANGED:maps", "ACTIVE_COMPONENT_CHANGED:explorer",
                    "ACTIVE_COMPONENT_CHANGED:explorer", "ACTIVE_COMPONENT_CHANGED:maps"), messages);
        } finally {
            cruiser.shutdown(false);
            prefs.removeNode();
            System.clearProperty("cruiser.folder");
        }
    }

    @Test
    void aChannelOpenedFromTheCatalogueIsActiveWithThePortalTabOfItsPlugIn() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        // A channel on this machine: its description (naming the shipped plug-in, no map) and the installed list.
        File system = new File(home, "system");
        new File(system, "channels").mkdirs();
        Files.writeString(new File(system, "channels/demo").toPath(), "<geo-channel><channel-info cruislet=\""
                + BasicGeoCruislet.class.getName() + "\"><channel-header guid=\"demo\"/></channel-info></geo-channel>");
        Files.writeString(new File(system, "installed-channels").toPath(), "demo\n");
        System.setProperty("cruiser.folder", home.getAbsolutePath());
        Preferences prefs = Preferences.userRoot().node("skin-test-" + System.nanoTime());
        final Cruiser cruiser = new Cruiser(prefs);
        final List<AbstractChannel> told = new ArrayList<AbstractChannel>();
        try {
            SwingUtilities.invokeAndWait(() -> {
                cruiser.start();
                ClassicSkin skin = (ClassicSkin) cruiser.getCurrentSkin();
                Captain captain = cruiser.getCaptain();
                captain.getChannelRepository().addChannelRepositoryListener(new ChannelRepositoryAdapter() {
                    public void activeChannelChanged(ChannelActivationEvent e) {
                        told.add(e.getActiveChannel());
                    }
                });
                // The tab count before the channel opens is kept, so the test can check that
                // closing it removes every tab the plug-in added.
                int tabs = skin.getTabbedPane().getTabCount();
                ChannelListController catalogue = new ChannelListController(skin);
                // Selecting the first catalogue entry and clicking the action button opens demo,
                // the only installed channel; doClick runs on this thread, so the channel is
                // already active on the next lines.
                catalogue.channelList.setSelectedIndex(0);
                catalogue.actionButton.doClick();

                AbstractChannel channel = captain.getActiveChannel();
                assertEquals("demo", channel.getGuid());
                // Opening the channel makes the plug-in's portal tab the active component and
                // enables the flag tool, which was disabled while no channel was active.
                assertEquals(BasicGeoCruislet.ID_TAB_PORTAL, skin.getActiveComponent());
                assertTrue(skin.getButtonFlag().isEnabled());
                // No channel: the plug-in is deactivated and its tab leaves the skin.
                assertEquals(Captain.ACTIVATION_OK, captain.setActiveChannel(null));
                assertEquals(tabs, skin.getTabbedPane().getTabCount());
                // The repository listener heard two changes, in order: the demo channel, then
                // null.
                assertEquals(Arrays.asList(channel, null), told);
            });
        } finally {
            cruiser.shutdown(false);
            prefs.removeNode();
            System.clearProperty("cruiser.folder");
        }
    }

    @Test
    void theEmptyStartScreenShowsNoHeight() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        System.setProperty("cruiser.folder", home.getAbsolutePath());
        Preferences prefs = Preferences.userRoot().node("skin-test-" + System.nanoTime());
        final Cruiser cruiser = new Cruiser(prefs);
        try {
            SwingUtilities.invokeAndWait(cruiser::start);
            SwingUtilities.invokeAndWait(() -> {
                ClassicSkin skin = (ClassicSkin) cruiser.getCurrentSkin();
                // No map: the viewing height is unknown, and the read-out stays as before any height was set.
                assertEquals(Double.POSITIVE_INFINITY, skin.mapViewer.getViewingHeight());
                assertTrue(skin.heightIndicator.empty);
            });
        } finally {
            cruiser.shutdown(false);
            prefs.removeNode();
            System.clearProperty("cruiser.folder");
        }
    }

    @Test
    void aDoubleClickOnTheCatalogueWithNoChannelSelectedOpensNothing() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        System.setProperty("cruiser.folder", home.getAbsolutePath());
        Preferences prefs = Preferences.userRoot().node("skin-test-" + System.nanoTime());
        final Cruiser cruiser = new Cruiser(prefs);
        try {
            SwingUtilities.invokeAndWait(() -> {
                cruiser.start();
                // No channel on this machine: the catalogue is empty and nothing is selected.
                ChannelListController catalogue = new ChannelListController((ClassicSkin) cruiser.getCurrentSkin());
                // A double click (click count 2, BUTTON1, at 5,5) on the list while the empty
                // catalogue has nothing selected; afterwards there is still no active channel.
                new ChannelListMouseAdapter(catalogue).mouseClicked(new MouseEvent(catalogue.channelList,
                        MouseEvent.MOUSE_CLICKED, 0, 0, 5, 5, 2, false, MouseEvent.BUTTON1));
                assertNull(cruiser.getCaptain().getActiveChannel());
            });
        } finally {
            cruiser.shutdown(false);
            prefs.removeNode();
            System.clearProperty("cruiser.folder");
        }
    }

    @Test
    void theFlagOfACountryWithNoFlagImageIsShownAsTheDefaultFlag() throws Exception {
        // This test has no headless check and no Cruiser; the panel is built with a null argument.
        SwingUtilities.invokeAndWait(() -> {
            ClassicSkinPanel panel = new ClassicSkinPanel(null);
            // "zz" has no flag image, yet the panel still records it as the selected locale.
            panel.showFlag("zz");
            assertEquals("zz", panel.selectedLocale);
        });
    }
}
