package gr.cydetro.messaging.http.client;

/**
 * Thrown when a message cannot be sent to, or read from, the channel server:
 * it wraps every failure of the transport and of the message codec.
 */
public class CommunicationException extends RuntimeException {

	public CommunicationException(String msg) {
		super(msg);
	}

	/**
	 * The cause is kept, so its stack trace shows the original failure.
	 */
	public CommunicationException(Throwable cause) {
		super(cause);
	}
}
