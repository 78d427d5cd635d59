/*
 * Declares how MessageConsumer instances are registered with and removed from a source of
 * messages.
 */
package gr.cydetro.infoService;

public interface MessageProducer
{
	public void addMessageConsumer(MessageConsumer consumer);
	public void removeMessageConsumer(MessageConsumer consumer);
	
	public static final String 	SRC_VERSION_INFO = "$Header: /usr/local/cvsroot/Utilities/src/gr/cydetro/infoService/MessageProducer.java,v 1.1 2005/11/21 14:39:13 devuser Exp $";
}
