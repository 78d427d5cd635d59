/*
 * Does the same job as SliderMouseListener for a ToggleButtonSkin. The text is looked up in
 * BundleMessages once and cached on the button as a Message. It is shown at once on enter and
 * invalidated with a 1500 ms delay on exit.
 */
package gr.cydetro.cruiser.skin.classic;

import gr.cydetro.cruiser.skin.CruiserSkin;
import gr.cydetro.infoService.Message;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Shows the message of a toggle button in the message window while the pointer is over the button.
 */
final class ToggleButtonMouseListener extends MouseAdapter {

    final private ToggleButtonSkin button;

    final private CruiserSkin skin;

    final private String messageText;

    ToggleButtonMouseListener(ToggleButtonSkin button, String messageText, CruiserSkin skin) {
        this.button = button;
        this.messageText = messageText;
        this.skin = skin;
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        if (messageText == null) {
            return;
        }
        if (button.message == null) {
            button.message = new Message(skin, BundleMessages.getMessage(messageText), 0);
        }
        button.message.delay = 0;
        // The cast requires the skin to be a ClassicSkin; any other CruiserSkin throws
        // ClassCastException here.
        IMessageWindow messageWindow = ((ClassicSkin) skin).getMessageWindow();
        if (messageWindow != null) {
            messageWindow.displayMessage(button.message);
        }
    }

    @Override
    public void mouseExited(MouseEvent e) {
        // This tests the cached message, not messageText, so an exit does nothing until an enter
        // has built the message.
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
