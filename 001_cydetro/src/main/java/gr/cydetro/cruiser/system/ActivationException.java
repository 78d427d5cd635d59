package gr.cydetro.cruiser.system;

/**
 * This exception is thrown whenever activation of the Cruiser agent resulted to an error. The exception's message
 * indicates the reason that activation cannot be completed.
 */
public class ActivationException extends Exception {

	/**
	 * Constructs a new instance using the specified detail information string and root cause
	 * 
	 * @param message
	 *            the thrown exception detail string
	 * @param cause
	 *            the thrown exception cause
	 */
	public ActivationException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * Constructs a new instance using the specified detail information string
	 * 
	 * @param message
	 *            the thrown exception detail string
	 */
	public ActivationException(String message) {
		super(message);
	}
}
