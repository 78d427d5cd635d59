package gr.cydetro.database.engine.exception;

/**
 * Thrown when a cell address (row) lies outside the field.
 */
public class InvalidCellAddressException extends RuntimeException
{
	/**
	 * Changing this id prevents older serialized instances from being read back.
	 */
	static final long serialVersionUID = 12L;

	public InvalidCellAddressException() {}

	/**
	 * Unchecked, so it passes through callers without a throws clause.
	 */
	public InvalidCellAddressException(String message)
	{
		super(message);
	}
}
