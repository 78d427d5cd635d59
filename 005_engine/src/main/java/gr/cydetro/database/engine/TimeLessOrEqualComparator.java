/*
 * Tests whether left is on or before right, with null as the lowest time: a null left always
 * matches, and a real left against a null right fails.
 */
package gr.cydetro.database.engine;

class TimeLessOrEqualComparator extends TimeComparator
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
 return true;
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
 // Equal times give 1 here, hence true.
 ret = (ret <= 0) ? 1 : 0;
 }
 return (ret & 1) != 0;
 }

}
