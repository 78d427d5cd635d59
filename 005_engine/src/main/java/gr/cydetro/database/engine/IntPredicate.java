/*
 * Binds an int comparator to one fixed int and the query params, so each candidate is tested as
 * the left operand against that value.
 */
package gr.cydetro.database.engine;

class IntPredicate implements SecondPredicateComparator
{

    int value = 0;
    AbstractIntComparator comparator  = null;
    QueryParams params = null;

  public IntPredicate( AbstractIntComparator comp, int value , QueryParams param)
  {
    this.value = value;
    this.comparator = comp;
    this.params = param;

  }

  public IntPredicate( AbstractIntComparator comp, Integer value , QueryParams param){
    // Unboxes the Integer, so a null value throws NullPointerException here.
    this( comp, value.intValue(), param );
  }

  public boolean execute( int candidate )
  {
      return comparator.execute(candidate, value);
  }

  @Override
  public ObjectComparator getComparator()
  {
    return comparator;
  }
}
