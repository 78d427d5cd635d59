package gr.cydetro.database.engine;

/**
 * True when the value matches the pattern as a regular expression.
 */
class RegexComparator extends AbstractStringComparator
{
	public boolean execute(String value, String pattern, QueryParams params)
	{
		if(value == null || pattern == null) return false;
		// The whole value must match, not just part of it. Null on either side gives false. The
		// pattern is compiled on every call, and ignoreCase adds Unicode case folding.
		return java.util.regex.Pattern.compile(pattern, params != null && params.ignoreCase ? java.util.regex.Pattern.CASE_INSENSITIVE | java.util.regex.Pattern.UNICODE_CASE : 0).matcher(value).matches();
	}
}
