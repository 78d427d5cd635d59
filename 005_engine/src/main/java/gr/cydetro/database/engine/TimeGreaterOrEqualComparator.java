/*
 * Tests whether left is on or after right, with null as the lowest time: two nulls match, and a
 * real left beats a null right.
 */
package gr.cydetro.database.engine;

class TimeGreaterOrEqualComparator extends TimeComparator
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
 // A zero or positive compareTo result maps to 1, so equal times match.
 ret = (ret >= 0) ? 1 : 0;
 }
 return (ret & 1) != 0;
 }

}
