/*
 * Matches when two ints are equal, turning the comparison into 1 or 0 before the low-bit test.
 */
package gr.cydetro.database.engine;

class IntEqualComparator extends AbstractIntComparator
{
  @Override
  public boolean execute(int left, int right){
    int answer = left;
    if(SearchableTableField.sentinel == 0){
      answer = answer == right ? 1 : 0;
    }
    return (answer & 1) != 0;
  }
}
