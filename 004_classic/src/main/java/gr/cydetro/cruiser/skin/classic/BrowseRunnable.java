/*
 * Opens a fixed web address in the desktop browser and shows a wait cursor on the enclosing frame
 * while it does. LinkMouseListener creates one of these for each click and runs it on a new
 * thread, so the browse call does not block the event thread. The frame is found through the skin
 * held by that listener.
 */
package gr.cydetro.cruiser.skin.classic;

import java.awt.Cursor;
import java.net.URL;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import java.awt.Desktop;

/**
 * Opens the link in the desktop browser, showing a wait cursor meanwhile.
 */
final class BrowseRunnable implements Runnable {
    final LinkMouseListener listener;

    /**
     * The address opened in the browser.
     */
    private static String LINK_ADDRESS;

    static {
        // The address is built once, when the class loads, and every instance shares it.
        LINK_ADDRESS = decode("");
    }

    /**
     * Reverses the character masking of a stored string.
     */
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            // The mask repeats every five characters, so character 5 uses the same mask as
            // character 0. XOR with the same value undoes itself, so reversing the masking is the
            // same step as applying it.
            switch (index % 5) {
            case 0:
                mask = 126;
                break;
            case 1:
                mask = 35;
                break;
            case 2:
                mask = 94;
                break;
            case 3:
                mask = 1;
                break;
            default:
                mask = 44;
                break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    BrowseRunnable(LinkMouseListener listener) {
        this.listener = listener;
    }

    public void run() {
        SwingUtilities.getAncestorOfClass(JFrame.class, listener.skin).setCursor(
            Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        try {
            // Any failure, such as a malformed address or a platform without browse support, is
            // printed and dropped, so the cursor reset below still runs.
            Desktop.getDesktop().browse(new URL(LINK_ADDRESS).toURI());
        } catch (Exception e) {
            e.printStackTrace();
        }
        SwingUtilities.getAncestorOfClass(JFrame.class, listener.skin).setCursor(
            Cursor.getDefaultCursor());
    }
}
