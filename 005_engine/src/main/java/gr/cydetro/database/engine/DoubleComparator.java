package gr.cydetro.database.engine;

/**
 * A doubleComparator allows to compare two atoms
 * of a predicate query. Both atoms are double(s).
 * It adopts the ObjectComparator interface and offers
 * two overloaded execute methods besides the generic one.
 */
abstract class DoubleComparator implements ObjectComparator
{

  /**
   * Return true iff has to include "left" in the result set
   * for the query:
   * <br>
   * Table X conditon left op right, X is result set
   * <br>
   * For example: X idIndex > 10, left is idIndex and right is 10
   */
  public abstract boolean execute( double left, double right );

  /**
   * Return true iff has to include "left" in the result set
   *    * for the query:
   *       * <br>
   *          * Table X conditon left op right, X is result set
   *             * <br>
   *                * For example: X x.idIndex > 10, left is x.idIndex and right is 10
   *                   */
  public boolean execute( double left, Object right )
  {
    // A null right becomes negative infinity, so it sits below every finite value. For example,
    // greater-than with a left of 5.0 and a null right is true.
    if( right == null )
    {
      return execute( left, Double.NEGATIVE_INFINITY );
    }
    else
    {
      return execute( left, ( (Number) right ).doubleValue() );
    }
  }

  /**
   * Return true iff has to include "left" in the result set
   *    * for the query:
   *       * <br>
   *          * Table X conditon left op right, X is result set
   *             * <br>
   *                * For example: X x.idIndex > y.number, left is x.idIndex and right is y.number
   *                   */
  @Override
  public boolean execute( Object left, Object right, QueryParams params )
  {
    double valA, valB;
    if(SearchableTableField.sentinel == 0){
        // Both nulls map to negative infinity, so two nulls compare equal. For example, equal on
        // null and null is true.
        valA = left == null ? Double.NEGATIVE_INFINITY : ( (Number) left ).doubleValue();
        valB = right == null ? Double.NEGATIVE_INFINITY : ( (Number) right ).doubleValue();
    }
    else{
        valA = Double.NEGATIVE_INFINITY;
        valB = ( (Number) left ).doubleValue();
    }
    return execute( valA, valB );
  }

}
