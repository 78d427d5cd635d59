/*
 * Checks the paging bar, which lays out page labels from the front and from the back to fit its
 * width. It shows a dots label when pages fall between them. Resizes and clicks run on the event
 * thread and wait there, so each check reads labels the bar has already rebuilt.
 */
package gr.cydetro.thematicBrowser;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/**
 * The paging bar of results (50 a page): page numbers from both ends up to the bar's width, "..." for
 * the hidden ones.
 */
class ResultsBarTest {

    private static ArrayList<String> texts(ArrayList<JLabel> labels) {
        ArrayList<String> r = new ArrayList<String>();
        for (JLabel l : labels) {
            r.add(l.getText());
        }
        return r;
    }

    /** Resizes the bar on the event thread, then waits until its resize listener has run. */
    private static void resize(ResultsBar bar, int width) throws Exception {
        SwingUtilities.invokeAndWait(() -> bar.setSize(width, 100));
        // Resize events are queued behind the setSize task, so this empty task returns only after
        // they have been handled.
        SwingUtilities.invokeAndWait(() -> { });
    }

    private static void click(JLabel label) throws Exception {
        // dispatchEvent delivers the click straight to the label's mouse listeners, as one click
        // at 1, 1 with no modifiers.
        SwingUtilities.invokeAndWait(() -> label.dispatchEvent(
                new MouseEvent(label, MouseEvent.MOUSE_CLICKED, 0, 0, 1, 1, 1, false)));
    }

    @Test
    void narrowBarShowsBothEndsAndDotsBringTheHiddenPagesForward() throws Exception {
        // At 50 results a page, 1000 results give 20 pages.
        ResultsBar bar = new ResultsBar(1000); // 20 pages
        int w = new JLabel("20").getPreferredSize().width;
        // The width holds about eight labels as wide as "20", each with 5 more, which is too few
        // for 20 pages, so some pages must be hidden.
        resize(bar, 8 * (w + 5));
        ArrayList<String> front = texts(bar.frontLabels);
        assertEquals("1", front.get(0));
        assertEquals("20", bar.backLabels.get(0).getText());
        assertTrue(bar.dotsVisible);
        String last = front.get(front.size() - 1);

        click(bar.dots);
        // After the click on the dots, the page after the last front page becomes the new first
        // one, and the last page stays at the back.
        assertEquals(String.valueOf(Integer.parseInt(last) + 1), bar.frontLabels.get(0).getText());
        assertEquals("20", bar.backLabels.get(0).getText());

        // a resize keeps the first page shown
        String first = bar.frontLabels.get(0).getText();
        resize(bar, 10 * (w + 5));
        assertEquals(first, bar.frontLabels.get(0).getText());
    }

    @Test
    void wideBarShowsEveryPageWithoutDots() throws Exception {
        // 120 / 50 = 2.4, rounded up to 3 pages, and all of them fit in 400 pixels.
        ResultsBar bar = new ResultsBar(120); // 3 pages
        resize(bar, 400);
        assertEquals("[1, 2]", texts(bar.frontLabels).toString());
        assertEquals("[3]", texts(bar.backLabels).toString());
        assertFalse(bar.dotsVisible);
    }

    @Test
    void singlePageHasNoBackLabel() throws Exception {
        ResultsBar bar = new ResultsBar(30);
        resize(bar, 400);
        assertEquals("[1]", texts(bar.frontLabels).toString());
        // With one page, it is shown only at the front.
        assertTrue(bar.backLabels.isEmpty());
        assertFalse(bar.dotsVisible);
    }
}
