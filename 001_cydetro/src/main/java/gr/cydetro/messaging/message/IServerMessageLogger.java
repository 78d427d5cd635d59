package gr.cydetro.messaging.message;

/**
 * Receives each message the client sends to the channel server, for logging.
 */
public interface IServerMessageLogger {

	/**
	 * Takes Object, so any message type can be passed unchanged.
	 */
	void log(Object message);
}
