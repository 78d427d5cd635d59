package gr.cydetro.net.http;

import gr.cydetro.cruiser.utils.CruiserUtils;
import gr.cydetro.cruiser.xml.XMLUnmarsallingException;
import gr.cydetro.messaging.http.client.CommunicationException;
import gr.cydetro.messaging.message.MultiPartTextMessage;
import gr.cydetro.messaging.message.Part;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.methods.ByteArrayRequestEntity;
import org.apache.commons.httpclient.methods.PostMethod;

/**
 * The HTTP client that carries the messages to the channel server: each
 * exchange is one POST whose body is the compressed XML of the request. The
 * reply is either the compressed XML of one message ({@link #post}) or the
 * plain XML of a {@link MultiPartTextMessage} whose parts are handed to
 * listeners one by one ({@link #multiPartPost}).
 */
public class WebClient {

	private final HttpClient httpClient;

	public WebClient() {
		// The multi-threaded manager lets one WebClient serve concurrent posts from several
		// threads, each borrowing a pooled connection.
		httpClient = new HttpClient(new MultiThreadedHttpConnectionManager());
	}

	/**
	 * Posts <tt>body</tt> to <tt>url</tt> and returns the body of the reply.
	 * 
	 * @throws CommunicationException
	 *             if the server cannot be reached or does not answer OK.
	 */
	public byte[] post(String url, byte[] body) throws CommunicationException {
		PostMethod post = createPostMethod(url, body);
		try {
			execute(post);
			// The body is read here, before the finally block returns the connection to the pool.
			return post.getResponseBody();
		} catch (IOException e) {
			throw new CommunicationException(e);
		} finally {
			post.releaseConnection();
		}
	}

	/**
	 * Creates, without sending it, the POST of <tt>body</tt> to <tt>url</tt>;
	 * the caller may abort it while {@link #multiPartPost} runs.
	 */
	public PostMethod createPostMethod(String url, byte[] body) {
		PostMethod post = new PostMethod(url);
		post.setRequestEntity(new ByteArrayRequestEntity(body));
		return post;
	}

	/**
	 * Sends <tt>post</tt>, reads the reply as a {@link MultiPartTextMessage}
	 * and hands each of its parts, in order, to every listener.
	 * 
	 * @param listeners
	 *            the {@link MultiPartResponseListener}s of the reply.
	 * @throws CommunicationException
	 *             if the exchange fails or the reply cannot be read.
	 */
	public void multiPartPost(PostMethod post, ArrayList listeners) throws CommunicationException {
		String xml;
		try {
			execute(post);
			// the server writes the reply in its default charset, uncompressed
			xml = new String(post.getResponseBody());
		} catch (IOException e) {
			throw new CommunicationException(e);
		} finally {
			post.releaseConnection();
		}
		// Parsing starts only after the connection is released, so a slow parse or slow listener
		// does not hold a pooled connection.
		MultiPartTextMessage reply;
		try {
			reply = (MultiPartTextMessage) CruiserUtils.fromXML(xml, MultiPartTextMessage.class);
		} catch (XMLUnmarsallingException e) {
			throw new CommunicationException(e);
		}
		// Parts are delivered in list order, each to every listener in turn. An exception from a
		// listener stops the remaining deliveries, and an empty part list notifies nobody.
		ArrayList parts = reply.getParts();
		for (int i = 0; i < parts.size(); i++) {
			PartResponseEvent event = new PartResponseEvent(this, (Part) parts.get(i));
			// Every element must be a MultiPartResponseListener; any other element fails the cast.
			for (int j = 0; j < listeners.size(); j++)
				((MultiPartResponseListener) listeners.get(j)).partReceived(event);
		}
	}

	private void execute(PostMethod post) throws IOException {
		// Only 200 counts as success. Any other status, even 204 or a redirect, raises
		// CommunicationException with the status line and URI.
		int status = httpClient.executeMethod(post);
		if (status != HttpStatus.SC_OK)
			throw new CommunicationException(post.getStatusLine() + " " + post.getURI());
	}
}
