package gr.cydetro.database.engine.exception;

/**
 * Thrown when a value would repeat a value of a unique (key) field.
 */
public class DuplicateKeyException extends RuntimeException
{
	/**
	 * Changing this id prevents older serialized instances from being read back.
	 */
	static final long serialVersionUID = 12L;

	public DuplicateKeyException() {}

	/**
	 * Unchecked, so it passes through callers without a throws clause.
	 */
	public DuplicateKeyException(String message)
	{
		super(message);
	}
}
