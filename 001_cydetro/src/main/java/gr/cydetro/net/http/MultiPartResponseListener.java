package gr.cydetro.net.http;

import java.util.EventListener;

/**
 * Receives, one by one, the parts of a multipart reply of the channel server.
 */
public interface MultiPartResponseListener extends EventListener {

	/**
	 * Called by the {@link WebClient} once for each part of the reply, in the
	 * order the server wrote them.
	 */
	void partReceived(PartResponseEvent event);
}
