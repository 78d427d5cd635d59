package gr.cydetro.messaging.message.util;

public class MarshallingException extends RuntimeException {

	/**
	 * Creates an instance of the {@link MarshallingException} containing a
	 * message.
	 * 
	 * @param msg
	 *            A message describing the exception.
	 */
	public MarshallingException(String msg) {
		super(msg);
	}

	/**
	 * Creates an instance of the {@link MarshallingException} containing a
	 * <code>cause</code>.
	 * 
	 * @param cause
	 *            The cause of the exception.
	 */
	public MarshallingException(Throwable cause) {
		super(cause);
	}

}
