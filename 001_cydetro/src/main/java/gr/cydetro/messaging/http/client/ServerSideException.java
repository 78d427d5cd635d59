package gr.cydetro.messaging.http.client;

import gr.cydetro.messaging.message.ErrorMessage;

/**
 * A failure reported by the channel server through an {@link ErrorMessage};
 * its text is the error id and the server's stack trace.
 */
public class ServerSideException extends Exception {

	public ServerSideException(ErrorMessage errorMessage) {
		// A null id or stack trace shows in the message as the text null.
		super(errorMessage.getId() + ": " + errorMessage.getStackTrace());
	}
}
