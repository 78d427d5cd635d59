/*
 * Tests whether two dates differ, where nulls equal only each other, so exactly one null side
 * always counts as different.
 */
package gr.cydetro.database.engine;

class DateNotEqualComparator extends AbstractDateComparator
{
  @Override
      public boolean execute(CDate left, CDate right, QueryParams params)
  {
 int sentinel = SearchableTableField.sentinel;
 CDate current = left;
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
 // Any nonzero compareTo result maps to 1, so the low-bit test is true; equal dates give 0.
 ret = (ret != 0) ? 1 : 0;
 }
 return (ret & 1) != 0;
 }

}
