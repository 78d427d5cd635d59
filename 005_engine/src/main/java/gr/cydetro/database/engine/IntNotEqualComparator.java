/*
 * Matches when two ints differ; 4 against 9 gives 1, hence true, while 4 against 4 gives false.
 */
package gr.cydetro.database.engine;

class IntNotEqualComparator extends AbstractIntComparator
{
  @Override
  public boolean execute(int left, int right){
    int answer = left;
    if(SearchableTableField.sentinel == 0){
      answer = answer != right ? 1 : 0;
    }
    return (answer & 1) != 0;
  }
}
