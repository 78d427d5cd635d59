package gr.cydetro.database.engine.exception;

/**
 * Thrown when a record index lies outside the table.
 */
public class InvalidRecordIndexException extends RuntimeException
{
	/**
	 * Changing this id prevents older serialized instances from being read back.
	 */
	static final long serialVersionUID = 12L;

	public InvalidRecordIndexException() {}

	/**
	 * Unchecked, so it passes through callers without a throws clause.
	 */
	public InvalidRecordIndexException(String message)
	{
		super(message);
	}
}
