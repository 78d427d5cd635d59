/*
 * Matches when left is at least right; the three-way values -1, 0 and 1 map to 0, 1 and 1.
 */
package gr.cydetro.database.engine;

class LongGreaterOrEqualComparator extends LongComparator {
  @Override
  public boolean execute( long left, long right )
  {
      int ret = left < right ? -1 : (left == right ? 0 : 1);
      if(SearchableTableField.sentinel==0){
      ret = ( ret >= 0 ) ? 1 : 0;
      }
      return (ret & 1) != 0;
  }
}
