/*
 * Tests whether left is on or after right, with null as the lowest date: two nulls match, and a
 * null left against a real right fails.
 */
package gr.cydetro.database.engine;

class DateGreaterOrEqualComparator extends AbstractDateComparator
{
  @Override
      public boolean execute(CDate left, CDate right, QueryParams params)
  {
 int sentinel = SearchableTableField.sentinel;
 CDate current = left;
 // null counts as the lowest value
 if(sentinel == 0){
 if (current == null)
 {
 if (right == null)
 {
 return true;
 }
 return false;
 }
 current = right;
 }
 if(sentinel == 0){
  if (current == null)
 {
 return true;
 }
 // current goes back to left, so compareTo runs as left against right.
 current = left;
 }

 int ret = current.compareTo( right ) ;
 if(sentinel == 0){
 ret = (ret >= 0) ? 1 : 0;
 }
 return (ret & 1) != 0;
 }

}
