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
        // calendars of this call only, so that comparisons on other threads do not overwrite them
        Calendar firstCalendar = new GregorianCalendar(  );
        Calendar secondCalendar = new GregorianCalendar(  );
        firstCalendar.setTime( first );
        secondCalendar.setTime( second );
        r = ignoreDay ? true : ( firstCalendar.get( Calendar.DATE ) == secondCalendar.get( Calendar.DATE ) );
        r = ignoreMonth ? r : ( r && ( firstCalendar.get( Calendar.MONTH ) == secondCalendar.get( Calendar.MONTH ) ) );
        r = ignoreYear ? r : ( r && ( firstCalendar.get( Calendar.YEAR ) == secondCalendar.get( Calendar.YEAR ) ) );
        return r;
    }

    boolean ignoreDay;
    boolean ignoreMonth;
    boolean ignoreYear;
}
