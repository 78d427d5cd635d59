/*
 * A Date whose toString renders through the single static timeFormat shared by all instances. The
 * copy constructor keeps only the millisecond value, so later changes to the source Date do not
 * reach the copy.
 */
package gr.cydetro.database.engine;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CTime
    extends Date
{
    protected static SimpleDateFormat timeFormat;
    static final long serialVersionUID = 12L;

    public CTime()
    {
    }

    public CTime(Date otherTime)
    {
       super(otherTime.getTime());
     }

    public CTime(long millis)
    {
        super( millis );
    }

    public String toString()
    {
      return CTime.timeFormat.format(this);
    }
}
