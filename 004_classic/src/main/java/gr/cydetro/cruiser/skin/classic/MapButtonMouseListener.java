/*
 * One listener per map tool button. On entering the button, it builds the button's help message on
 * first use from the bundle entry keyed by the tool id and caches it on the button. It shows the
 * message with delay 0, and on exit it invalidates it with delay 1500 through the skin's message
 * window.
 */
package gr.cydetro.cruiser.skin.classic;

import gr.cydetro.cruiser.skin.CruiserSkin;
import gr.cydetro.infoService.Message;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Shows the message of a map tool button while the pointer is over it; the message key is the tool id.
 */
final class MapButtonMouseListener extends MouseAdapter {

    final private ButtonMap button;

    final private CruiserSkin skin;

    MapButtonMouseListener(ButtonMap button, CruiserSkin skin) {
        this.button = button;
        this.skin = skin;
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        if (button.message == null) {
            try {
                // For example, a tool with id 1006 looks up the key "1006".
                button.message = new Message(skin, BundleMessages.getMessage(String.valueOf(button.getId())), 0);
            } catch (java.util.MissingResourceException ex) {
                // The message stays null here, so the next entry tries the lookup again and
                // mouseExited returns early.
                return;	// No message for this tool.
            }
        }
        // The delay is reset because mouseExited sets 1500 on this same cached message.
        button.message.delay = 0;
        IMessageWindow messageWindow = ((ClassicSkin) skin).getMessageWindow();
        if (messageWindow != null) {
            messageWindow.displayMessage(button.message);
        }
    }

    @Override
    public void mouseExited(MouseEvent e) {
        if (button.message == null) {
            return;
        }
        button.message.delay = 1500;
        IMessageWindow messageWindow = ((ClassicSkin) skin).getMessageWindow();
        if (messageWindow != null) {
            messageWindow.invalidateMessage(button.message);
        }
    }
}
