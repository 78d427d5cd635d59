package gr.cydetro.database.engine;

import java.util.Calendar;
import java.util.GregorianCalendar;

public final class EqualFormattedTime extends TimeComparator
{

  boolean compareHours;
  boolean compareMinutes;
  private static Calendar firstCalendar;
  private static Calendar secondCalendar;

  public EqualFormattedTime(boolean eH, boolean eM)
  {
    compareHours = eH;
    compareMinutes = eM;
  }

  static
  {
    firstCalendar = new GregorianCalendar();
    secondCalendar = new GregorianCalendar();
  }

  public boolean execute(CTime smth, CTime pattern)
  {
    boolean result = false;

    firstCalendar.setTime(smth);
    secondCalendar.setTime(pattern);

    // hours

    if (compareHours == true)
      result = true;
    else
    {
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
