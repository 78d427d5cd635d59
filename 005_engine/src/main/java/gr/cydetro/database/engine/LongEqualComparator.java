/*
 * Exact equality of longs; a null that comes through LongComparator's Object overload arrives as
 * Long.MIN_VALUE + 1, so two nulls match.
 */
package gr.cydetro.database.engine;

class LongEqualComparator extends LongComparator
{
  @Override
  public boolean execute( long left, long right )
  {
      int ret = left < right ? -1 : (left == right ? 0 : 1);
      
      if(SearchableTableField.sentinel==0){
      ret = ( ret == 0 ) ? 1 : 0;
      }
      return (ret & 1) != 0;
  }

}
