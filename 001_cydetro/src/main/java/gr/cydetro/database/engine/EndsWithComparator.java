package gr.cydetro.database.engine;

/**
 * True when the value ends with the pattern.
 */
class EndsWithComparator extends AbstractStringComparator
{
	public boolean execute(String value, String pattern, QueryParams params)
	{
		// A null value or pattern never matches, so empty cells are never selected.
		if(value == null || pattern == null) return false;
		return value.endsWith(pattern);
	}
}
