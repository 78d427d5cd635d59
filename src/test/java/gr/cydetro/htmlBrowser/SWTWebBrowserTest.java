/*
 * Drives SWTWebBrowser's history using small local pages written into a temporary folder. setURL
 * adds an entry, back and forward move along the history, and the registered buttons are enabled
 * to match. An interception listener that returns false keeps the current page.
 */
package gr.cydetro.htmlBrowser;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class SWTWebBrowserTest {

    @TempDir
    Path dir;

    /**
     * Writes an HTML file named after the page and returns its file: URL; the tests pass it both
     * as a URL and as a String.
     */
    private URL page(String name) throws Exception {
        File f = dir.resolve(name).toFile();
        Files.writeString(f.toPath(), "<html><body>" + name + "</body></html>");
        return f.toURI().toURL();
    }

    @Test
    void historyDrivesBackForwardAndTheRegisteredButtons() throws Exception {
        SWTWebBrowser browser = new SWTWebBrowser();
        JButton back = new JButton();
        JButton forward = new JButton();
        browser.registerButtonBack(back);
        browser.registerButtonForward(forward);
        // Before any page loads there is no URL and back is disabled.
        assertNull(browser.getURL());
        assertFalse(back.isEnabled());

        URL a = page("a.html"), b = page("b.html"), c = page("c.html");
        browser.setURL(a);
        browser.setURL(b);
        assertEquals(b, browser.getURL());
        // After a then b, there is a page to go back to but none ahead.
        assertTrue(back.isEnabled());
        assertFalse(forward.isEnabled());

        browser.back();
        assertEquals(a, browser.getURL());
        // Page a is the first entry, so back is disabled again.
        assertFalse(back.isEnabled());
        assertTrue(forward.isEnabled());

        // A new page drops the forward entries.
        browser.setURL(c.toString());
        assertEquals(c, browser.getURL());
        assertFalse(forward.isEnabled());
        // Page c is the last entry, so forward leaves the browser on c.
        browser.forward();
        assertEquals(c, browser.getURL());
        // Going back from c reaches a, since b was dropped when c was added.
        browser.back();
        assertEquals(a, browser.getURL());
    }

    @Test
    void aListenerThatReturnsFalseCancelsTheNavigation() throws Exception {
        SWTWebBrowser browser = new SWTWebBrowser();
        final List<String> seen = new ArrayList<String>();
        browser.addInterceptionListener(new InterceptionListener() {
            public boolean navigationIntercepted(InterceptionEvent event) {
                seen.add(event.getURL());
                // Every page except blocked.html is let through.
                return !event.getURL().endsWith("blocked.html");
            }
        });
        URL ok = page("ok.html");
        browser.setURL(ok);
        browser.setURL(page("blocked.html"));
        // The listener was called for both pages, including the rejected one, and the browser
        // stays on ok.html.
        assertEquals(ok, browser.getURL());
        assertEquals(2, seen.size());
        assertTrue(seen.get(1).endsWith("blocked.html"));
    }
}
