package gr.cydetro.database.engine.exception;

/**
 * Thrown when a field index lies outside the table.
 */
public class InvalidFieldIndexException extends RuntimeException
{
	/**
	 * Changing this id prevents older serialized instances from being read back.
	 */
	static final long serialVersionUID = 12L;

	public InvalidFieldIndexException() {}

	/**
	 * Unchecked, so it passes through callers without a throws clause.
	 */
	public InvalidFieldIndexException(String message)
	{
		super(message);
	}
}
