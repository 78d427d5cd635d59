/*
 * Tests whether the first string contains the second, and returns false on any null argument. With
 * no params, or for plain queries that are not whole-word, it uses indexOf.
 */
package gr.cydetro.database.engine;

public final class ContainsString
        extends RegExpComparator
{
    public ContainsString()
    {
    }

    public boolean execute( String possibleContainer, String possibleContained,
							QueryParams queryParams )
    {
        if( possibleContainer == null )
        {
			return false;
        }
        if( possibleContained == null )
        {
			return false;
        }
		boolean match = false;
		if( queryParams == null )
		{
		    match = possibleContainer.indexOf( possibleContained ) != -1;
		}
		else if( queryParams.regExp )
		{
		    // Here the matcher is built from the first string and the second string is tested
		    // against it. Whole-word queries below take this same path.
		    match = execute( possibleContained, createMatcherFor( possibleContainer, queryParams ) );
		}
		else
		{
			int startPos = -1;
			if( queryParams.wholeWord )
			{
			    match = execute( possibleContained, createMatcherFor( possibleContainer, queryParams ) );
			}
			else
			{
				startPos = possibleContainer.indexOf( possibleContained );
				match = startPos != -1;
			}
		}
		return match;
    }

}
