/*
 * Tests whether left is strictly after right, with null as the lowest date: a null left never
 * matches, and a real left beats a null right.
 */
package gr.cydetro.database.engine;

class DateGreaterThanComparator extends AbstractDateComparator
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
 return false;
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
 // current goes back to left, since compareTo must run as left against right.
 current = left;
 }

 int ret = current.compareTo( right ) ;
 if(sentinel == 0){
 ret = (ret > 0) ? 1 : 0;
 }
 return (ret & 1) != 0;
 }

}
