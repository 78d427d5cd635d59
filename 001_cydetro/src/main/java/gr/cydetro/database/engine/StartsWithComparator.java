package gr.cydetro.database.engine;

/**
 * True when the value starts with the pattern.
 */
class StartsWithComparator extends AbstractStringComparator
{
	public boolean execute(String value, String pattern, QueryParams params)
	{
		// A null value or pattern never matches; an empty pattern matches every non-null value.
		if(value == null || pattern == null) return false;
		return value.startsWith(pattern);
	}
}
