package gr.cydetro.cruiser.dataManager.dbEngine;

/**
 * Thrown when a new record is committed without a value for its record ID field.
 */
public class NoValueForRecIDFieldException extends RuntimeException {

	/**
	 * A RuntimeException, so methods that throw it need not declare it.
	 */
	public NoValueForRecIDFieldException(String message) {
		super(message);
	}
}
