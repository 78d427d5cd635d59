/*
 * Tests whether left is strictly after right, with null as the lowest time: a null left never
 * matches, and a real left beats a null right.
 */
package gr.cydetro.database.engine;

class TimeGreaterThanComparator extends TimeComparator
{
  @Override
      public boolean execute(CTime left, CTime right)
  {
 int sentinel = SearchableTableField.sentinel;
 CTime current = left;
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
 current = left;
 }

int ret = current.compareTo( right ) ;
 if(sentinel == 0){
 // Equal times give 0 here, hence false.
 ret = (ret > 0) ? 1 : 0;
 }
 return (ret & 1) != 0;
 }

}
