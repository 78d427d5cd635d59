/*
 * Makes a skin component act as a web link. A click starts a BrowseRunnable on a new thread.
 * Entering switches the frame to a hand cursor and shows a hover message, and leaving restores the
 * default cursor and invalidates that message. The hover Message is created on the first entry and
 * kept on the skin, so every later enter and exit reuses the same object. Its delay is 0 while the
 * pointer is over the link and 1500 after it leaves.
 */
package gr.cydetro.cruiser.skin.classic;

import gr.cydetro.infoService.Message;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * Opens the web link on click and shows a hover message with a hand cursor.
 */
final class LinkMouseListener extends MouseAdapter {
    final ClassicSkin skin;

    LinkMouseListener(ClassicSkin skin) {
        super();
        this.skin = skin;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        // A separate thread keeps the browser launch and its wait cursor off the event dispatch
        // thread.
        Thread thread = new Thread(new BrowseRunnable(this));
        thread.setPriority(Thread.NORM_PRIORITY);
        thread.start();
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        SwingUtilities.getAncestorOfClass(JFrame.class, skin)
                .setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
        // This is created only once. Until it exists, mouseExited returns right after resetting
        // the cursor.
        if (skin.hoverMessage == null) {
            skin.hoverMessage = new Message(skin.cruiserSkin, BundleMessages
                    .getMessage(MESSAGE_HOVER), 0);
        }
        skin.hoverMessage.delay = 0;
        IMessageWindow messageWindow = skin.getMessageWindow();

        // The cursor and the message are set up before this check, so with no message window only
        // the cursor changes.
        if (messageWindow == null) {
            return;
        }

        messageWindow.displayMessage(skin.hoverMessage);
    }

    @Override
    public void mouseExited(MouseEvent e) {
        SwingUtilities.getAncestorOfClass(JFrame.class, skin)
                .setCursor(Cursor.getDefaultCursor());
        if (skin.hoverMessage == null) {
            return;
        }
        skin.hoverMessage.delay = 1500;
        IMessageWindow messageWindow = skin.getMessageWindow();

        if (messageWindow == null) {
            return;
        }

        messageWindow.invalidateMessage(skin.hoverMessage);
    }

    /**
     * The key looked up in BundleMessages for the hover text.
     */
    private static String MESSAGE_HOVER;

    static {
        MESSAGE_HOVER = decode("");
    }

    /**
     * Reverses the character masking of a stored string.
     */
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            // This uses the same five-position XOR cycle as the other classes, with this class's
            // own masks.
            switch (index % 5) {
            case 0:
                mask = 19;
                break;
            case 1:
                mask = 47;
                break;
            case 2:
                mask = 76;
                break;
            case 3:
                mask = 101;
                break;
            default:
                mask = 47;
                break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }
}
