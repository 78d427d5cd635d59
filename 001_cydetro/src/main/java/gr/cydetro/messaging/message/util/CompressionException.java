package gr.cydetro.messaging.message.util;

public class CompressionException extends RuntimeException {

	/**
	 * Creates an instance of the {@link CompressionException} containing a
	 * message.
	 * 
	 * @param msg
	 *            A message describing the exception.
	 */
	public CompressionException(String msg) {
		super(msg);
	}

	/**
	 * Creates an instance of the {@link CompressionException} containing a
	 * <code>cause</code>.
	 * 
	 * @param cause
	 *            The cause of the exception.
	 */
	public CompressionException(Throwable cause) {
		super(cause);
	}

}
