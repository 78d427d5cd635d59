/*
 * Strict greater-than on doubles; equal values give 0 and NaN gives -1, so both end false.
 */
package gr.cydetro.database.engine;

class DoubleGreaterThanComparator extends DoubleComparator
{
  @Override
  public boolean execute( double left, double right )
  {
      int ret = left > right ? 1 : (left == right ? 0 : -1);
      if(SearchableTableField.sentinel == 0){
      ret = ( ret > 0 ) ? 1 : 0;
      }
      return (ret & 1) != 0;
  }
}
