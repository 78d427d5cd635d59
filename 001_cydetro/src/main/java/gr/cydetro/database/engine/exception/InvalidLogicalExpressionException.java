package gr.cydetro.database.engine.exception;

/**
 * Thrown when a query expression cannot be parsed or evaluated.
 */
public class InvalidLogicalExpressionException extends RuntimeException
{
	/**
	 * Changing this id prevents older serialized instances from being read back.
	 */
	static final long serialVersionUID = 12L;

	public InvalidLogicalExpressionException() {}

	/**
	 * Unchecked, so it passes through callers without a throws clause.
	 */
	public InvalidLogicalExpressionException(String message)
	{
		super(message);
	}
}
