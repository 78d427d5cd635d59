/*
 * Shows a button's message in the skin's message window while the pointer is over the button, and
 * invalidates it when the pointer leaves. The Message is built from the bundle text on the first
 * entry and cached on the ButtonSkin, so every later hover reuses one object. Its delay is 0 while
 * hovering and 1500 after exit.
 */
package gr.cydetro.cruiser.skin.classic;

import gr.cydetro.cruiser.skin.CruiserSkin;
import gr.cydetro.infoService.Message;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Shows the message of a button in the message window while the pointer is over the button.
 */
final class MessageHoverListener extends MouseAdapter {

    final private ButtonSkin buttonSkin;

    final private CruiserSkin skin;

    final private String messageText;

    MessageHoverListener(ButtonSkin buttonSkin, String messageText, CruiserSkin skin) {
        this.buttonSkin = buttonSkin;
        this.messageText = messageText;
        this.skin = skin;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.MouseAdapter#mouseEntered(java.awt.event.MouseEvent)
     */
    @Override
    public void mouseEntered(MouseEvent e) {
        // With no text, no Message is ever created, so mouseExited also returns at once.
        if (messageText == null) {
            // no message associated
            return;
        }

        if (buttonSkin.message == null) {
            buttonSkin.message = new Message(skin, BundleMessages.getMessage(messageText), 0);
        }
        buttonSkin.message.delay = 0;

        // The cast requires that the skin passed to the constructor is a ClassicSkin; any other
        // skin raises a ClassCastException here.
        IMessageWindow messageWindow = ((ClassicSkin) skin).getMessageWindow();

        if (messageWindow == null) {
            return;
        }

        messageWindow.displayMessage(buttonSkin.message);
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.awt.event.MouseAdapter#mouseExited(java.awt.event.MouseEvent)
     */
    @Override
    public void mouseExited(MouseEvent e) {
        // Leaving before the first successful entry leaves nothing to invalidate.
        if (buttonSkin.message == null) {
            return;
        }
        buttonSkin.message.delay = 1500;

        IMessageWindow messageWindow = ((ClassicSkin) skin).getMessageWindow();

        if (messageWindow == null) {
            return;
        }

        messageWindow.invalidateMessage(buttonSkin.message);
    }
}
