/*
 * Holds a text from a source object, a display delay and a screen position. Each constructor takes
 * the current value of the static idProducer counter as the id and then advances it.
 */
package gr.cydetro.infoService;

public class Message
{
	private static long idProducer=0;
	
	/** unique id of the message */
	public final long id;
	public Object source;
	public String text;
	public int delay;
	public int x;
	public int y;
	
	
	public Message()
	{
		id = idProducer++;
		// The constructors without a position put x and y at Integer.MAX_VALUE, not 0, so such
		// messages differ from ones placed at the origin.
		x = Integer.MAX_VALUE;
		y = Integer.MAX_VALUE;
	}
	
	public Message(Object source, String message, int delay)
	{
		id = idProducer++;
		this.source=source;
		this.text = message;
		this.delay = delay;
		x = Integer.MAX_VALUE;
		y = Integer.MAX_VALUE;
	}
	
	public Message(Object source, String message, int delay, int x, int y)
	{
		id = idProducer++;
		this.source=source;
		this.text = message;
		this.delay = delay;
		this.x=x;
		this.y=y;
	}
	
	public static final String 	SRC_VERSION_INFO = "$Header: /usr/local/cvsroot/Utilities/src/gr/cydetro/infoService/Message.java,v 1.1 2005/11/21 14:39:13 devuser Exp $";
}
