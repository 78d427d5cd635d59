package gr.cydetro.cruiser.dataManager.dbEngine;

/**
 * Thrown when a table is changed while it is not in edit mode.
 */
public class NotInEditModeException extends RuntimeException {

	/**
	 * A RuntimeException, so methods that throw it need not declare it.
	 */
	public NotInEditModeException(String message) {
		super(message);
	}
}
