package gr.cydetro.database.engine.exception;

/**
 * Thrown when records are added to a table that cannot grow.
 */
public class TableNotExpandableException extends RuntimeException
{
	/**
	 * Changing this id prevents older serialized instances from being read back.
	 */
	static final long serialVersionUID = 12L;

	public TableNotExpandableException() {}

	/**
	 * Unchecked, so it passes through callers without a throws clause.
	 */
	public TableNotExpandableException(String message)
	{
		super(message);
	}
}
