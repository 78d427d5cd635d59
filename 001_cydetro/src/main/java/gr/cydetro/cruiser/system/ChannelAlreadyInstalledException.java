package gr.cydetro.cruiser.system;

/**
 * This exception is thrown when the same channel is being installed more than once
 */
public class ChannelAlreadyInstalledException extends RuntimeException {

	public ChannelAlreadyInstalledException(String message) {
		super(message);
	}

}
