package gr.cydetro.cruiser.skin.classic;

import gr.cydetro.infoService.Message;
import gr.cydetro.infoService.MessageConsumer;

/**
 * Forwards the help messages of the Captain and the ThematicBrowser to the message window of the skin.
 */
final class HelpMessageConsumer implements MessageConsumer {

	final ClassicSkin skin;

	HelpMessageConsumer(ClassicSkin skin) {
		this.skin = skin;
	}

	public void displayMessage(Message message) {
		IMessageWindow window = skin.getMessageWindow();
		// Without a message window the message is dropped.
		if (window != null) {
			window.displayMessage(message);
		}
	}

	public void invalidateMessage(Message message) {
		IMessageWindow window = skin.getMessageWindow();
		// Without a message window the message is dropped.
		if (window != null) {
			window.invalidateMessage(message);
		}
	}
}
