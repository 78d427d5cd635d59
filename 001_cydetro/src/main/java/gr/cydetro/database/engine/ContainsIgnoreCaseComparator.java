package gr.cydetro.database.engine;

/**
 * True when the value contains the pattern, ignoring case.
 */
class ContainsIgnoreCaseComparator extends AbstractStringComparator
{
	public boolean execute(String value, String pattern, QueryParams params)
	{
		// A null value or pattern never matches. An empty pattern matches every non-null value,
		// since contains("") is true.
		if(value == null || pattern == null) return false;
		return value.toLowerCase().contains(pattern.toLowerCase());
	}
}
