package gr.cydetro.database.engine;

import java.util.regex.Matcher;

/**
 * Binds a string comparator to a pattern and the query params. For a RegExpComparator the
 * constructor builds one Matcher, and each candidate reuses it. Any other comparator gets the raw
 * pattern and params on every call.
 */
class StringPredicate implements SecondPredicateComparator
{

  Matcher matcher = null;
  String pattern = null;
  AbstractStringComparator comparator = null;
  QueryParams params = null;

  public StringPredicate( AbstractStringComparator comp, String value,
        QueryParams param )
  {
    this.pattern = value;
    this.comparator = comp;

    if( SearchableTableField.sentinel == 0 ) {
      this.params = param;

    if (!(comp instanceof RegExpComparator))
    {
      // matcher stays null here, which sends execute down the plain comparator path.
      return;
    }
}
    // regular expressions are compiled once up front
    matcher = RegExpComparator.createMatcherFor(value, param);
  }

  public boolean execute( String candidate )
  {
    if( SearchableTableField.sentinel == 0 ) {
    if( matcher != null ) {
      RegExpComparator spc = (RegExpComparator) comparator;
      return spc.execute(candidate, matcher);
    }
    }
    return comparator.execute(candidate, pattern, params);
  }

  @Override
  public ObjectComparator getComparator()
  {
    return comparator;
  }
}
