package gr.cydetro.messaging.message.util;

public class UnmarshallingException extends RuntimeException {

	/**
	 * Creates an instance of the {@link UnmarshallingException} containing a
	 * message.
	 * 
	 * @param msg
	 *            A message describing the exception.
	 */
	public UnmarshallingException(String msg) {
		super(msg);
	}

	/**
	 * Creates an instance of the {@link UnmarshallingException} containing a
	 * <code>cause</code>.
	 * 
	 * @param cause
	 *            The cause of the exception.
	 */
	public UnmarshallingException(Throwable cause) {
		super(cause);
	}

}
