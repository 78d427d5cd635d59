/*
 * Builds regular-expression matchers from a search value and tests strings against them.
 * createMatcherFor puts the wildcard text at both ends of the value. Depending on the QueryParams
 * flags, it first rewrites characters into bracketed upper/lower pairs, then compiles the pattern.
 * The returned matcher is bound to an empty string, so execute resets it onto each value before
 * matching. The character tables are decoded while the class is initialised and are shared by
 * every call.
 */
package gr.cydetro.database.engine;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Base for string comparators that match values against regular expressions
 * built by {@link #createMatcherFor(String, QueryParams)}.
 */
public abstract class RegExpComparator extends AbstractStringComparator
{
    /**
     * This is added at the beginning and at the end of all regular expressions
     */

    private static String wildcard = decode("");
    /**
     * Each upper and lower table pair is read by index. A character found at index j in either
     * table is replaced by the characters at index j of both, so the two tables of a pair must
     * stay aligned and have the same length.
     */
    private static final String upperAccentedChars = decode("");
    private static final String lowerAccentedChars = decode("");
    private static final String upperPlainChars = decode("");
    private static final String lowerPlainChars = decode("");
    

	public RegExpComparator()
    {	
    }

    /**
     * Unmasks a string stored XOR-ed with a five character key.
     */
    private static String decode(String masked)
    {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            // The key is chosen by the character's position modulo five, so positions 0, 5 and 10
            // share a key.
            switch (i % 5)
            {
                case 0:
                    key = 99;
                    break;
                case 1:
                    key = 30;
                    break;
                case 2:
                    key = 34;
                    break;
                case 3:
                    key = 84;
                    break;
                default:
                    key = 64;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    /**
     * Uses matches(), so the whole value must fit the pattern, and any looser matching comes from
     * the wildcard text around it. Resetting rebinds the shared matcher, so one matcher must not
     * be used by two threads at once.
     */
    public boolean execute(String val, Matcher matcher)
    {
        if(val==null || matcher==null) return false;
        matcher.reset(val);
        return matcher.matches();
    }

    public static Matcher createMatcherFor(String val, QueryParams queryParams)
    {
        String s = val;
        // Without QueryParams the value is compiled as given: case-sensitive, with no character
        // expansion.
        if (queryParams == null)
        {
            Pattern pattern = Pattern.compile(RegExpComparator.wildcard + val + RegExpComparator.wildcard);
            return pattern.matcher("");
        }
        if (queryParams.expandPlainChars)
        {
            StringBuilder stringbuilder = new StringBuilder();
            for (int i = 0; i < val.length(); i++)
            {
                char c = val.charAt(i);
                // The upper table is searched first, so a character present in both tables takes
                // its upper-table index. For example, a character at index 2 of lowerPlainChars
                // becomes '[' + upperPlainChars[2] + lowerPlainChars[2] + ']'.
                int j = RegExpComparator.upperPlainChars.indexOf(c);
                if (j == -1) j = RegExpComparator.lowerPlainChars.indexOf(c);
                if (j != -1) {
                	stringbuilder.append('[').append(RegExpComparator.upperPlainChars.charAt(j))
                	.append(RegExpComparator.lowerPlainChars.charAt(j)).append(']');
                } else {
                	stringbuilder.append(c);
                }
            }
            s = stringbuilder.toString();
        }
        // When case is respected, the accented expansion is skipped even if expandAccentedChars is
        // set.
        if (!queryParams.ignoreCase)
        {
            Pattern pattern1 = Pattern.compile(RegExpComparator.wildcard + s + RegExpComparator.wildcard);
            return pattern1.matcher("");
        }
        if (!queryParams.expandAccentedChars)
        {
            Pattern pattern2 = Pattern.compile(RegExpComparator.wildcard + s + RegExpComparator.wildcard,
                    Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
            return pattern2.matcher("");
        } else {
            StringBuilder stringbuilder1 = new StringBuilder();
            // nobracket records whether the scan is inside a [...] class, such as one written by
            // the plain-character pass or present in the value itself. Inside a class, accented
            // pairs are added to it instead of opening a nested class.
            boolean nobracket = true;
            for (int k = 0; k < s.length(); k++)
            {
            	char c1 = s.charAt(k);
            	if(c1=='[') {
            		nobracket = false;
            		stringbuilder1.append('[');
            		continue;
            	}
            	if(c1==']') {
            		nobracket = true;
            		stringbuilder1.append(']');
					continue;
            	}
            	int l = RegExpComparator.upperAccentedChars.indexOf(c1);
            	if (l == -1)l = RegExpComparator.lowerAccentedChars.indexOf(c1);
            	if (l == -1) {
                    stringbuilder1.append(c1);
                    continue;
                }
				if(nobracket) {
					stringbuilder1.append('[').append(RegExpComparator.upperAccentedChars.charAt(l))
								.append(RegExpComparator.lowerAccentedChars.charAt(l)).append(']');
				} else {
					// already inside a character class: only the pair is added
					stringbuilder1.append(RegExpComparator.upperAccentedChars.charAt(l))
					    .append(RegExpComparator.lowerAccentedChars.charAt(l));
				}
            }
            // Case-insensitive Unicode matching still applies on top of the expanded pairs.
            Pattern pattern3 = Pattern.compile(RegExpComparator.wildcard + stringbuilder1.toString() + RegExpComparator.wildcard,
                    Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
            return pattern3.matcher("");
        }
    }
}
