package gr.cydetro.database.engine;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A java.util.Date whose string form is produced by the shared dateFormat
 */
public class CDate extends Date
{
	protected static SimpleDateFormat dateFormat;
	static final long serialVersionUID = 12L;

	public CDate() { super(); }
	public CDate(Date date) { super(date.getTime()); }
	public CDate(long millis) { super(millis); }
	
	@Override
	public String toString() { return dateFormat.format(this); }
}
