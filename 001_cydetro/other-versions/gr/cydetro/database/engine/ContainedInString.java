/*
 * Tests whether the first string occurs inside the second, and returns false if either is null. A
 * plain substring search is used when no params are given or when a query is neither a regular
 * expression nor whole-word. Regular-expression and whole-word queries both go to the inherited
 * matcher-based execute, with the matcher built by createMatcherFor from the second string.
 */
package gr.cydetro.database.engine;

public class ContainedInString
        extends RegExpComparator
{
    public ContainedInString()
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
            match = possibleContained.indexOf( possibleContainer ) != -1;
		}
		else if( queryParams.regExp )
		{
		    match = execute( possibleContainer, createMatcherFor( possibleContained, queryParams ) );
		}
		else
		{
	        if( queryParams.wholeWord )
		    {
		        match = execute( possibleContainer, createMatcherFor( possibleContained, queryParams ) );
		    }
            else
            {
                match = possibleContained.indexOf( possibleContainer ) != -1;
            }
		}
		return match;
    }
}
