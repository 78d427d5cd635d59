package gr.cydetro.database.engine.exception;

/**
 * Thrown when a cell is changed while the table or field is locked against changes.
 */
public class AttributeLockedException extends RuntimeException
{
	/**
	 * Changing this id prevents older serialized instances from being read back.
	 */
	static final long serialVersionUID = 12L;

	public AttributeLockedException() {}

	/**
	 * Unchecked, so it passes through callers without a throws clause.
	 */
	public AttributeLockedException(String message)
	{
		super(message);
	}
}
