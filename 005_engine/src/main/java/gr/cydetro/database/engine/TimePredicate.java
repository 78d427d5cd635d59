/*
 * Binds a time comparator to one fixed time; execute tests each candidate as the left operand
 * against it, and getComparator returns the same comparator.
 */
package gr.cydetro.database.engine;

class TimePredicate implements SecondPredicateComparator
{

    CTime time = null;
    TimeComparator comparator  = null;

  public TimePredicate( TimeComparator comp, CTime value , QueryParams param)
  {
    this.time = value;
    this.comparator = comp;
    this.params = param;
  }

  public boolean execute( CTime candidate )
  {
      return comparator.execute(candidate, time);
  }

  @Override
  public ObjectComparator getComparator()
  {
    return comparator;
  }

  QueryParams params = null;
}
