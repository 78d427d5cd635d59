package gr.cydetro.database.engine;

/**
 * A Time comparator allows to compare two Time's
 * by adopting the ObjectComparator interface.
 */
abstract class TimeComparator implements ObjectComparator
{

  /**
   * Return true iff have to include "left" in the result set
   * for the query:
   * <br>
   * Table X conditon left op right, X is result set
   * <br>
   * For example: X idIndex > 10, left is idIndex and right is 10
   */
  public abstract boolean execute( CTime left, CTime right );

  /**
   * Generic entry point. The casts throw ClassCastException if either argument is not a CTime or
   * null.
   */
  @Override
  public boolean execute( Object left, Object right, QueryParams params )
  {
    return execute( (CTime) left, (CTime) right );
  }
}
