package gr.cydetro.cruiser.skin.classic;

import gr.cydetro.infoService.Message;
import gr.cydetro.infoService.MessageConsumer;

/**
 * The help / tooltip bubble of the skin: shows the messages given to it while it is visible.
 */
public interface IMessageWindow extends MessageConsumer {

	public void displayMessage(Message message);

	/**
	 * Withdraws a message given to displayMessage. Callers in this skin set the message delay
	 * before calling it.
	 */
	public void invalidateMessage(Message message);

	public void setVisible(boolean visible);
}
