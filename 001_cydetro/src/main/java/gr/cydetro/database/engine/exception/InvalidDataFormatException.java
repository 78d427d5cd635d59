package gr.cydetro.database.engine.exception;

/**
 * Thrown when a value does not fit the data type of a field.
 */
public class InvalidDataFormatException extends RuntimeException
{
	/**
	 * Changing this id prevents older serialized instances from being read back.
	 */
	static final long serialVersionUID = 12L;

	public InvalidDataFormatException() {}

	/**
	 * Unchecked, so it passes through callers without a throws clause.
	 */
	public InvalidDataFormatException(String message)
	{
		super(message);
	}
}
