package gr.cydetro.database.engine;

/**
 * Class used for searching operations, to see if a String value is
 * contained in another String.
 *
 */
public class ContainedInString extends RegExpComparator
{
	/**
	 * Implementation of the method that it was inherited by the mother class.
	 * Check if a String is contained in other string. If the <code>regExp</code> or
	 * <code>ignoreCase</code> parameter of a QueryParams is true, then the search returns
	 * true if the matcher for the String <code>pat</code> matches in the String <code>val</code>.
	 */
	@Override
	public boolean execute( String val, String pat, QueryParams qp )
	{
		if( ( val == null ) || ( pat == null ) ) { return false; }
		if( ( qp != null ) && ( qp.regExp ) ){ return execute( val, createMatcherFor( pat, qp ) ); }
		else if( ( qp != null ) && ( qp.ignoreCase ) ){ return execute( val, createMatcherFor( pat, qp ) ); }
		int i = pat.indexOf( val );
		if( i == -1 ) return false;
		else return true;
	}

}
