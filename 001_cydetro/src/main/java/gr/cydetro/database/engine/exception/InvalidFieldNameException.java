package gr.cydetro.database.engine.exception;

/**
 * Thrown when a table has no field of the given name.
 */
public class InvalidFieldNameException extends RuntimeException
{
	/**
	 * Changing this id prevents older serialized instances from being read back.
	 */
	static final long serialVersionUID = 12L;

	public InvalidFieldNameException() {}

	/**
	 * Unchecked, so it passes through callers without a throws clause.
	 */
	public InvalidFieldNameException(String message)
	{
		super(message);
	}
}
