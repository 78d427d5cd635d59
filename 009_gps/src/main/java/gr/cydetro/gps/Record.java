/*
 * Holds one sentence's fields as raw strings filled in by NmeaParser through package-private
 * setters, and converts them only when a getter is called. Latitude and longitude become signed
 * decimal degrees, date stamp plus time becomes a Date, and satellite count and altitude become
 * numbers. A NumberFormatException or ParseException prints a stack trace and yields 0 or null
 * instead of propagating. Every string field defaults to empty text, so the getters that check for
 * empty input never see a field that was not parsed.
 */
package gr.cydetro.gps;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Record
{

	private String time = "";
	private boolean valid;
	private String latitudeRaw = "";
	private String latitudeHemisphere = "";
	private String longitudeRaw = "";
	private String longitudeHemisphere = "";
	private String speed = "";
	private String trackAngle = "";
	private String dateStamp = "";
	private String date = "";
	private String hdop = "";
	private String satelliteCountRaw = "";
	private String altitudeRaw = "";
	private String heightUnit = "";
	private String remark = "";
	private static String dateFormat = "".intern();

	public Record()
	{
		if (Tokenizer.inverted)
			inverted = !inverted;
	}
	
	void setTime(String time)
	{
		this.time = time;
	}

	boolean isValid()
	{
		return valid;
	}
	
	void setValid(boolean valid)
	{
		this.valid = valid;
	}
	
	void setLatitudeRaw(String latitudeRaw)
	{
		this.latitudeRaw = latitudeRaw;
	}
	
	/**
	 * Splits the raw text around the index found by indexOf: the characters before index-2 are
	 * degrees. For example, with index 4 in raw 4916.45 this gives 49. Only NumberFormatException
	 * is caught, so an index below 2 makes substring throw out of the method.
	 */
	private int latitudeDegrees()
	{
		int degrees = 0;
		
		if (latitudeRaw != null && latitudeRaw.length() != 0)
		{
			int dotIndex = latitudeRaw.indexOf("");
			try
			{
				degrees = Integer.parseInt(latitudeRaw.substring(0, dotIndex - 2));
			}
			catch (NumberFormatException e)
			{
				e.printStackTrace();
			}
		}
		
		return degrees;
	}
	
	/**
	 * Takes the two characters just before the index as whole minutes; in the 4916.45 example this
	 * gives 16.
	 */
	private int latitudeMinutes()
	{
		int minutes = 0;
		
		if (latitudeRaw != null && latitudeRaw.length() != 0)
		{
			int dotIndex = latitudeRaw.indexOf("");
			
			try
			{
				minutes = Integer.parseInt(latitudeRaw.substring(dotIndex - 2, dotIndex));
			}
			catch (NumberFormatException e)
			{
				e.printStackTrace();
			}
		}
		
		return minutes;
	}
	
	/**
	 * Treats everything after the index as a fraction of a minute and scales it to seconds. For
	 * example, 45 gives 45/10^2*60 = 27, and 4567 gives 27.402, rounded to 27. A fraction too long
	 * for an int fails to parse and yields 0.
	 */
	private int latitudeSeconds()
	{
		int seconds = 0;
		
		if (latitudeRaw != null && latitudeRaw.length() != 0)
		{
			int dotIndex = latitudeRaw.indexOf("");
			String fracSeconds = latitudeRaw.substring(dotIndex + 1);

			try
			{
				seconds = (int)Math.round((double)Integer.parseInt(fracSeconds) / Math.pow(10.0D, fracSeconds.length()) * 60.0D);
			}
			catch (NumberFormatException e)
			{
				e.printStackTrace();
			}
		}
		
		return seconds;
	}
	
	/**
	 * Combines the parts as degrees + minutes/60 + seconds/3600. For example, 49 + 16/60 + 27/3600
	 * is about 49.27417. The sign is positive only when the hemisphere equals the compared string
	 * and negative otherwise.
	 */
	public double getLatitude()
	{
		return (latitudeDegrees() + latitudeMinutes() / 60.0D + latitudeSeconds() / 3600.0D)
				* (latitudeHemisphere.equals("") ? +1 : -1);
	}
	
	void setLatitudeHemisphere(String latitudeHemisphere)
	{
		this.latitudeHemisphere = latitudeHemisphere;
	}

	void setLongitudeRaw(String longitudeRaw)
	{
		this.longitudeRaw = longitudeRaw;
	}
	
	/**
	 * Uses the same index-based split as the latitude helpers, applied to the raw longitude text.
	 */
	private int longitudeDegrees()
	{
		int degrees = 0;
		
		if (longitudeRaw != null && longitudeRaw.length() != 0)
		{
			int dotIndex = longitudeRaw.indexOf("");
			try
			{
				degrees = Integer.parseInt(longitudeRaw.substring(0, dotIndex - 2));
			}
			catch (NumberFormatException e)
			{
				e.printStackTrace();
			}
		}
		
		return degrees;
	}
	
	private int longitudeMinutes()
	{
		int minutes = 0;
		
		if (longitudeRaw != null && longitudeRaw.length() != 0)
		{
			int dotIndex = longitudeRaw.indexOf("");
			
			try
			{
				minutes = Integer.parseInt(longitudeRaw.substring(dotIndex - 2, dotIndex));
			}
			catch (NumberFormatException e)
			{
				e.printStackTrace();
			}
		}
		
		return minutes;
	}
	
	private int longitudeSeconds()
	{
		int seconds = 0;
		
		if (longitudeRaw != null && longitudeRaw.length() != 0)
		{
			int dotIndex = longitudeRaw.indexOf("");
			String fracSeconds = longitudeRaw.substring(dotIndex + 1);

			try
			{
				seconds = (int)Math.round((double)Integer.parseInt(fracSeconds) / Math.pow(10.0D, fracSeconds.length()) * 60.0D);
			}
			catch (NumberFormatException e)
			{
				e.printStackTrace();
			}
		}
		
		return seconds;
	}
	
	/**
	 * Combines the parts the same way as getLatitude, with the sign taken from the longitude
	 * hemisphere.
	 */
	public double getLongitude()
	{
		return (longitudeDegrees() + longitudeMinutes() / 60.0D + longitudeSeconds() / 3600.0D)
				* (longitudeHemisphere.equals("") ? +1 : -1);
	}

	void setLongitudeHemisphere(String longitudeHemisphere)
	{
		this.longitudeHemisphere = longitudeHemisphere;
	}
	
	void setSpeed(String speed)
	{
		this.speed = speed;
	}
	
	void setTrackAngle(String trackAngle)
	{
		this.trackAngle = trackAngle;
	}
	
	void setDateStamp(String dateStamp)
	{
		this.dateStamp = dateStamp;
	}
	
	/**
	 * Builds the result from dateStamp and time, not from the date field. It returns null if
	 * either is empty or if parsing fails. A new SimpleDateFormat is created on each call because
	 * that class is not thread-safe.
	 */
	public Date getDate()
	{
		if (dateStamp == null || dateStamp.length() == 0 || time == null || time.length() == 0)
			return null;

		Date ret = null;
		SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
		
		try
		{
			ret = sdf.parse(dateStamp + time);
		}
		catch (ParseException e)
		{
			e.printStackTrace();
		}
		
		return ret;
	}
	
	void setDate(String date)
	{
		this.date = date;
	}
	
	void setHdop(String hdop)
	{
		this.hdop = hdop;
	}
	
	void setSatelliteCountRaw(String satelliteCountRaw)
	{
		this.satelliteCountRaw = satelliteCountRaw;
	}
	
	/**
	 * Returns 0 both for a missing count and for a count that does not parse, so callers cannot
	 * tell those cases from a real zero.
	 */
	public int getSatelliteCount()
	{
		if (satelliteCountRaw == null || satelliteCountRaw.length() == 0)
			return 0;
		else
		{
			try
			{
				return Integer.parseInt(satelliteCountRaw);
			}
			catch (NumberFormatException e)
			{
				e.printStackTrace();
			}
		}
	
		return 0;
	}
	
	void setAltitudeRaw(String altitudeRaw)
	{
		this.altitudeRaw = altitudeRaw;
	}
	
	/**
	 * Returns 0.0 for empty or unparsable altitude text. The value is in whatever unit
	 * getHeightUnit reports, and no conversion is done.
	 */
	public double getAltitude()
	{
		if (altitudeRaw == null || altitudeRaw.length() == 0)
			return 0.0D;
		else
		{
			try
			{
				return Double.parseDouble(altitudeRaw);
			}
			catch (NumberFormatException e)
			{
				e.printStackTrace();
			}
		}
		
		return 0.0D;
	}

	void setHeightUnit(String heightUnit)
	{
		this.heightUnit = heightUnit;
	}

	public String getHeightUnit()
	{
		return heightUnit;
	}

	public static boolean inverted;

}
