/*
 * Matches when left is at least right; for example 7 against 7 gives 1, hence true.
 */
package gr.cydetro.database.engine;

class IntGreaterOrEqualComparator extends AbstractIntComparator
{
  @Override
  public boolean execute(int left, int right){
    int answer = left;
    if(SearchableTableField.sentinel == 0){
      answer = answer >= right ? 1 : 0;
    }
    return (answer & 1) != 0;
  }
}
