package gr.cydetro.database.engine;

/**
 * True when the value equals the pattern, ignoring case.
 */
class EqualsIgnoreCaseComparator extends AbstractStringComparator
{
	public boolean execute(String value, String pattern, QueryParams params)
	{
		// Two nulls match and one null never does; case plays no part then.
		if(value == null || pattern == null) return value == pattern;
		return value.equalsIgnoreCase(pattern);
	}
}
