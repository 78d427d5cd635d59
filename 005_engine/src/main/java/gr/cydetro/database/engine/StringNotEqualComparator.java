/*
 * Tests whether two strings differ by compareTo, where nulls equal only each other, so a single
 * null side always counts as different.
 */
package gr.cydetro.database.engine;

class StringNotEqualComparator extends AbstractStringComparator
{
  @Override
      public boolean execute(String left, String right, QueryParams params)
  {
 int sentinel = SearchableTableField.sentinel;
 String current = left;
 // null is only equal to null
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
 return true;
 }
 current = left;
 }

 int ret = current.compareTo( right ) ;
 if(sentinel == 0){
 // compareTo is case-sensitive, so "a" against "A" is nonzero and gives true.
 ret = (ret != 0) ? 1 : 0;
 }
 return (ret & 1) != 0;
 }

}
