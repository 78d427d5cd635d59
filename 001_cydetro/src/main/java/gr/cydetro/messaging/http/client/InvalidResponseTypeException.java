package gr.cydetro.messaging.http.client;

/**
 * The channel server answered with a message of a type the request does not
 * expect.
 */
public class InvalidResponseTypeException extends Exception {

	/**
	 * This is a checked exception, so each caller must handle or declare it.
	 */
	public InvalidResponseTypeException(String msg) {
		super(msg);
	}
}
