/*
 * Compares two CTime values by clock hour and minute through per-call GregorianCalendar instances.
 * Hours, together with AM_PM, are checked only when compareHours is false, and minutes only when
 * compareMinutes is false.
 */
package gr.cydetro.database.engine;

import java.util.Calendar;
import java.util.GregorianCalendar;

public final class EqualFormattedTime extends TimeComparator
{

  boolean compareHours;
  boolean compareMinutes;

  public EqualFormattedTime(boolean eH, boolean eM)
  {
    compareHours = eH;
    compareMinutes = eM;
  }

  public boolean execute(CTime smth, CTime pattern)
  {
    boolean result = false;

    // calendars of this call only, so that comparisons on other threads do not overwrite them
    Calendar firstCalendar = new GregorianCalendar();
    Calendar secondCalendar = new GregorianCalendar();
    firstCalendar.setTime(smth);
    secondCalendar.setTime(pattern);

    // hours

    if (compareHours == true)
      result = true;
    else
    {
      // HOUR is the 12-hour field (0 to 11), so AM_PM is also compared to tell 2 from 14.
      if (firstCalendar.get(Calendar.HOUR) == secondCalendar.get(Calendar.HOUR))
        if (firstCalendar.get(Calendar.AM_PM) == secondCalendar.get(Calendar.AM_PM))
          result = true;
    }

    // minutes

    if (compareMinutes == false)
    {
      if (result == true
        && firstCalendar.get(Calendar.MINUTE) == secondCalendar.get(Calendar.MINUTE)
        && firstCalendar.get(Calendar.AM_PM) == secondCalendar.get(Calendar.AM_PM))
        result = true;
      else
        result = false;
    }

    return result;
  }
}
