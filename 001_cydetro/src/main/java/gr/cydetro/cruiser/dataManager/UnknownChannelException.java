/*
 * Unchecked exception carrying either a message or a wrapped cause, so callers need not declare
 * it.
 */
package gr.cydetro.cruiser.dataManager;

public class UnknownChannelException extends RuntimeException {

	public UnknownChannelException(String message) {
		super(message);
	}

	public UnknownChannelException(Throwable t) {
		super(t);
	}

}
