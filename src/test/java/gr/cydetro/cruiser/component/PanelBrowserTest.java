package gr.cydetro.cruiser.component;

import static org.junit.jupiter.api.Assertions.*;

import gr.cydetro.basicGeoCruislet.BasicGeoCruislet;
import gr.cydetro.cruiser.system.GeoChannel;
import gr.cydetro.cruiser.xml.GeoChannelDescriptor;

import java.awt.Component;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JButton;
import javax.swing.JToolBar;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Drives a PanelBrowser whose plug-in stub returns a temporary HTML file as its home page. The
 * panel is built, initialized, and then its browser is initialized in a second step. The test
 * navigates with the toolbar's back, forward and home buttons and checks their enabled state along
 * the way. Finally it removes the browser.
 */
class PanelBrowserTest {

    @TempDir
    Path dir;

    /** A plug-in whose home page is a local file. */
    static class HomeCruislet extends BasicGeoCruislet {
        /**
         * Set by the test before the panel is built, and returned as the home page.
         */
        URL home;

        HomeCruislet() {
            // The channel gets no Cruiser and an empty descriptor, since the stub is used only for
            // its home page.
            super(new GeoChannel(null, new GeoChannelDescriptor()));
        }

        @Override
        public URL getHomePage() {
            return home;
        }

        public void writeExternal(ObjectOutput out) {
        }

        public void readExternal(ObjectInput in) {
        }
    }

    /**
     * Writes a small page into the temporary folder and returns its file URL, so navigation needs
     * no network.
     */
    private URL page(String name) throws Exception {
        Path p = dir.resolve(name);
        Files.writeString(p, "<html><body>" + name + "</body></html>");
        return p.toUri().toURL();
    }

    /**
     * Keeps the last JToolBar among the panel's direct children and returns its component at the
     * index; if the panel has no toolbar, the call ends in a NullPointerException.
     */
    private static JButton button(PanelBrowser panel, int index) {
        JToolBar toolBar = null;
        for (Component c : panel.getComponents()) {
            if (c instanceof JToolBar) {
                toolBar = (JToolBar) c;
            }
        }
        return (JButton) toolBar.getComponent(index);
    }

    @Test
    void theToolbarDrivesTheBrowserOfTheTab() throws Exception {
        HomeCruislet cruislet = new HomeCruislet();
        cruislet.home = page("home.html");
        PanelBrowser panel = new PanelBrowser(cruislet);
        assertFalse(panel.isInitialized());
        panel.initialize();
        panel.initializeBrowser();
        assertTrue(panel.isBrowserInitialized());
        // The plug-in's link check lets ordinary pages through.
        panel.getBrowser().addInterceptionListener(cruislet.getInterceptionListener());

        URL other = page("other.html");
        panel.getBrowser().setURL(other);
        assertEquals(other, panel.getBrowser().getURL());
        // The toolbar's order is back at 0, forward at 1 and home at 2.
        JButton back = button(panel, 0), forward = button(panel, 1), home = button(panel, 2);
        assertFalse(back.isEnabled());

        // Going home after other.html leaves two pages in the history, so back is enabled; going
        // back then enables forward.
        home.doClick();
        assertEquals(cruislet.home, panel.getBrowser().getURL());
        assertTrue(back.isEnabled());
        back.doClick();
        assertEquals(other, panel.getBrowser().getURL());
        assertTrue(forward.isEnabled());

        panel.removeBrowser();
        assertFalse(panel.isBrowserInitialized());
        assertNull(panel.getBrowser());
    }
}
