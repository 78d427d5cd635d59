package gr.cydetro.database.engine;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Condition comparing two CDate dates by day, month and year.
 * Each of these parts can be left out of the comparison.
 */
public final class EqualFormattedDate extends AbstractDateComparator {

    public EqualFormattedDate( boolean ignoreDay, boolean ignoreMonth, boolean ignoreYear ) {
        this.ignoreDay = ignoreDay;
        this.ignoreMonth = ignoreMonth;
        this.ignoreYear = ignoreYear;
    }

    public boolean execute( CDate first, CDate second, QueryParams params ) {
        boolean r;
        this.first.setTime( first );
        this.second.setTime( second );
        r = ignoreDay ? true : ( this.first.get( Calendar.DATE ) == this.second.get( Calendar.DATE ) );
        r = ignoreMonth ? r : ( r && ( this.first.get( Calendar.MONTH ) == this.second.get( Calendar.MONTH ) ) );
        r = ignoreYear ? r : ( r && ( this.first.get( Calendar.YEAR ) == this.second.get( Calendar.YEAR ) ) );
        return r;
    }

    boolean ignoreDay;
    boolean ignoreMonth;
    boolean ignoreYear;
    private static Calendar first = new GregorianCalendar(  );
    private static Calendar second = new GregorianCalendar(  );
}
