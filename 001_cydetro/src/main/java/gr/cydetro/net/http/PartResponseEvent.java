package gr.cydetro.net.http;

import gr.cydetro.messaging.message.Part;

import java.util.EventObject;

/**
 * One part of a multipart reply of the channel server.
 */
public class PartResponseEvent extends EventObject {

	private final Part part;

	/**
	 * In multiPartPost the source is the WebClient that read the reply.
	 */
	public PartResponseEvent(Object source, Part part) {
		super(source);
		this.part = part;
	}

	public Part getPart() {
		return part;
	}
}
