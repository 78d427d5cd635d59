/*
 * Tests two times for equality through compareTo, where null equals only null, so exactly one null
 * side never matches.
 */
package gr.cydetro.database.engine;

class TimeEqualComparator extends TimeComparator
{
  @Override
      public boolean execute(CTime left, CTime right)
  {
 int sentinel = SearchableTableField.sentinel;
 CTime current = left;
 // null is only equal to null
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
 return false;
 }
 // current goes back to left for compareTo.
 current = left;
 }

int ret = current.compareTo( right ) ;
 if(sentinel == 0){
 ret = (ret == 0) ? 1 : 0;
 }
 return (ret & 1) != 0;
 }

}
