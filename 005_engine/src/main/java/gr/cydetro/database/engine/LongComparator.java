package gr.cydetro.database.engine;

/**
 * A LongComparator allows to compare two atoms a predicate query.
 * It adopts the ObjectComparator interface.
 */
abstract class LongComparator implements ObjectComparator
{

  /**
   * Return true iff have to include "left" in the result set
   * for the query:
   * <br>
   * Table X conditon left op right, X is result set
   * <br>
   * For example: X idIndex > 10, left is idIndex and right is 10
   */
  public abstract boolean execute( long left, long right );

  /**
   * @see #execute( long, long )
   */
  public boolean execute( long left, Object right )
  {
    // A null right maps to Long.MIN_VALUE+1, so it sits below every long except Long.MIN_VALUE
    // itself. For example, greater-than with a left of 5 and a null right compares 5 with
    // MIN_VALUE+1 and returns true.
    if( right == null )
    {
      return execute( left, Long.MIN_VALUE+1 );
    }
    else
    {
      return execute( left, ( (Number) right ).longValue() );
    }
  }

  /**
   * @see #execute( long, long )
   */
  @Override
  public boolean execute( Object left, Object right, QueryParams params )
  {
    long valA, valB;
    if(SearchableTableField.sentinel==0){
        // Each null maps to the same value, so two nulls compare equal. A stored value of exactly
        // Long.MIN_VALUE+1 is then indistinguishable from null.
        valA = left == null ? Long.MIN_VALUE+1 : ( (Number) left ).longValue();
        valB = right == null ? Long.MIN_VALUE+1 : ( (Number) right ).longValue();
    }
    else{
        valA = Long.MIN_VALUE+1;
        valB = ( (Number) left ).longValue();
    }
    return execute( valA, valB );
  }

}
