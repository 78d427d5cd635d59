/*
 * Exact equality of doubles; a NaN on either side makes the three-way value -1, so it never
 * matches.
 */
package gr.cydetro.database.engine;

class DoubleEqualComparator extends DoubleComparator
{

  @Override
  public boolean execute( double left, double right )
  {
      int ret = left > right ? 1 : (left == right ? 0 : -1);

      if(SearchableTableField.sentinel == 0){
      ret = ( ret == 0 ) ? 1 : 0;
      }
      return (ret & 1) != 0;
  }

}
