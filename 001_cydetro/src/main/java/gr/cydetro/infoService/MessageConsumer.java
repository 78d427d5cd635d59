package gr.cydetro.infoService;

public interface MessageConsumer
{
	/**
	 * Called once for each message the producer delivers to this consumer.
	 */
	public void displayMessage(Message message);
	/**
	 * Deletes messages coming from a specific source concerning a specific position in the gui.
	 * @param message
	 */
	public void invalidateMessage(Message message);
	
	public static final String 	SRC_VERSION_INFO = "$Header: /usr/local/cvsroot/Utilities/src/gr/cydetro/infoService/MessageConsumer.java,v 1.1 2005/11/21 14:39:13 devuser Exp $";
}
