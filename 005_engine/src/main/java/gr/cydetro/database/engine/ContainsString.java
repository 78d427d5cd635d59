package gr.cydetro.database.engine;

/**
 * Class used for searching operations, to see if a String Table Field
 * contains other String or not.
 *
 */
public final class ContainsString extends RegExpComparator
{
	/**
	 * Implementation of the method inherited by the mother class.
	 * Check if a pattern String is contained in the value String. If the
	 * <code>regExp</code> or <code>ignoreCase</code> parameter of a QueryParams
	 * is true, then the search returns true if the matcher for the String
	 * <code>val</code> matches in the String <code>pat</code>.
	 */
	@Override
	public boolean execute( String val, String pat, QueryParams qp )
	{
		if( ( val == null ) || ( pat == null ) ) { return false; }
		if( ( qp != null ) && ( qp.regExp ) ){ return execute( pat, createMatcherFor( val, qp ) ); }
		else if( ( qp != null ) && ( qp.ignoreCase ) ){ return execute( pat, createMatcherFor( val, qp ) ); }
		int i = val.indexOf( pat );
		if( i == -1 ) return false;
		else return true;
	}

}
