package gr.cydetro.database.engine.exception;

/**
 * Thrown when a new record cannot be started, e.g. another one is pending.
 */
public class UnableToAddNewRecordException extends RuntimeException
{
	/**
	 * Changing this id prevents older serialized instances from being read back.
	 */
	static final long serialVersionUID = 12L;

	public UnableToAddNewRecordException() {}

	/**
	 * Unchecked, so it passes through callers without a throws clause.
	 */
	public UnableToAddNewRecordException(String message)
	{
		super(message);
	}
}
