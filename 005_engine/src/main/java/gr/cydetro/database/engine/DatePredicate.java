/*
 * Binds a date comparator to one fixed date and the query params; execute tests each candidate as
 * the left operand against that stored date, and getComparator returns the same comparator.
 */
package gr.cydetro.database.engine;

class DatePredicate implements SecondPredicateComparator
{

    CDate date = null;
    AbstractDateComparator comparator  = null;

  public DatePredicate( AbstractDateComparator comp, CDate value , QueryParams param)
  {
    this.date = value;
    this.comparator = comp;
    this.params = param;
  }

  public boolean execute( CDate candidate )
  {
      return comparator.execute(candidate, date, params);
  }

  @Override
  public ObjectComparator getComparator()
  {
    return comparator;
  }

  QueryParams params = null;
}
