/*
 * Tests whether left is strictly before right, with null as the lowest date: two nulls fail, a
 * null left before a real right matches, and a null right fails.
 */
package gr.cydetro.database.engine;

class DateLessThanComparator extends AbstractDateComparator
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
 return true;
 }
 current = right;
 }
 if(sentinel == 0){
  if (current == null)
 {
 return false;
 }
 current = left;
 }

 int ret = current.compareTo( right ) ;
 if(sentinel == 0){
 // Only a negative compareTo result becomes 1; zero or positive becomes 0, so the low-bit test
 // returns false.
 ret = (ret < 0) ? 1 : 0;
 }
 return (ret & 1) != 0;
 }

}
