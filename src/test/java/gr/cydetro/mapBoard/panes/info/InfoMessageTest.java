/*
 * Builds an InfoMessage with two lines of text on the Swing event thread, and checks that the
 * close button is still a child of the message and the text takes two rows.
 */
package gr.cydetro.mapBoard.panes.info;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class InfoMessageTest {

    @Test
    void settingAMessageKeepsTheCloseButton() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            InfoMessage message = new InfoMessage(new JPanel(), "first\nsecond");
            assertSame(message, message.getCloseButton().getParent());
            assertEquals(2, message.getRowCount());
        });
    }
}
