/*
 * Holds the fields of one parsed NMEA sentence as raw text, set through package-private setters,
 * and turns them into numbers or a Date only when a public getter is called. The getters catch
 * parse failures, print the stack trace and return a fallback: Double.MAX_VALUE for coordinates, 0
 * for satellite count and altitude, and null for the date. The date pattern is built once by the
 * static initializer when the class loads, before any getDate call can use it. The constructor and
 * getDate both read the shared static GPS.controlFlag, so their behaviour depends on that state.
 */
package gr.cydetro.gps;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * This class represents a NMEA sentence. It is part of the GPS framework for
 * java language.
 * 
 */

public class Record {
	/**
	 * Text fields start as empty strings rather than null, so a getter called before its setter
	 * sees an empty value.
	 */
	private String time = "";
	private boolean valid;
	private String latitudeText = "";
	private String latitudeHemisphere = "";
	private String longitudeText = "";
	private String longitudeHemisphere = "";
	private String speed = "";
	private String course = "";
	private String date = "";
	private String magneticVariation = "";
	private String magneticVariationHemisphere = "";
	private String satelliteCountText = "";
	private String altitudeText = "";
	private String heightUnit = "";
	private String reserved = "";

	/**
	 * Counts constructions only while GPS.controlFlag is nonzero; Tokenizer.next reads this shared
	 * count to decide whether to advance controlFlag.
	 */
	public Record() {
		if (GPS.controlFlag != 0) {
			parseCount++;
		}
	}

	void setTime(String time) {
		this.time = time;
	}

	/**
	 * Returns whether this record has been marked as valid.
	 */
	boolean isValid() {
		return valid;
	}

	void setValid(boolean valid) {
		this.valid = valid;
	}

	void setLatitudeText(String latitudeText) {
		this.latitudeText = latitudeText;
	}

	/**
	 * Returns the location latitude in degrees.
	 */
	public double getLatitude() {
		// Splits the text two characters before position pt: the left part is parsed as whole
		// degrees and the right part as minutes divided by 60, and the hemisphere string chooses
		// the sign. Any index or number failure returns Double.MAX_VALUE, so callers must test for
		// that value.
		try {
			int pt = latitudeText.indexOf("");
			return (Integer.parseInt(latitudeText.substring(0, pt - 2))
					+ Double.parseDouble(latitudeText.substring(pt - 2)) / 60d)
					* (latitudeHemisphere.equals("") ? 1 : -1);
		} catch (Exception e) {
			e.printStackTrace();
			return Double.MAX_VALUE;
		}
	}

	void setLatitudeHemisphere(String latitudeHemisphere) {
		this.latitudeHemisphere = latitudeHemisphere;
	}

	void setLongitudeText(String longitudeText) {
		this.longitudeText = longitudeText;
	}

	/**
	 * Returns the location longitude in degrees.
	 */
	public double getLongitude() {
		// Uses the same degrees-plus-minutes split and hemisphere sign rule as getLatitude.
		try {
			int pt = longitudeText.indexOf("");
			return ((Integer.parseInt(longitudeText.substring(0, pt - 2))
					+ Double.parseDouble(longitudeText.substring(pt - 2)) / 60d) * (longitudeHemisphere
					.equals("") ? 1 : -1));
		} catch (Exception e) {
			e.printStackTrace();
			return Double.MAX_VALUE;
		}
	}

	void setLongitudeHemisphere(String longitudeHemisphere) {
		this.longitudeHemisphere = longitudeHemisphere;
	}

	void setSpeed(String speed) {
		this.speed = speed;
	}

	void setCourse(String course) {
		this.course = course;
	}

	void setDate(String date) {
		this.date = date;
	}

	/**
	 * Returns the date and the time when the information has been retrieved.
	 * 
	 * @return a Date object containing the time/date or null if the date/time
	 *         haven't been set/parsed yet.
	 */
	public Date getDate() {
		// With controlFlag zero, both date and time must be non-empty; otherwise only date is
		// checked. The two strings are concatenated and parsed with a fresh SimpleDateFormat on
		// each call, so no formatter instance is shared between calls.
		int flag = GPS.controlFlag;
		if (flag == 0) {
			if (date == null || date.length() == 0 || time == null
					|| time.length() == 0) {
				return null;
			}
		} else if (date.length() == 0) {
			return null;
		}
		try {
			return new SimpleDateFormat(dateFormat).parse(date + time);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	void setMagneticVariation(String magneticVariation) {
		this.magneticVariation = magneticVariation;
	}

	void setMagneticVariationHemisphere(String magneticVariationHemisphere) {
		this.magneticVariationHemisphere = magneticVariationHemisphere;
	}

	void setSatelliteCountText(String satelliteCountText) {
		this.satelliteCountText = satelliteCountText;
	}

	/**
	 * Returns the satellite count in use.
	 */
	public int getSatelliteCount() {
		// Both missing and non-numeric text return 0, so a result of 0 does not tell these cases
		// apart.
		if (satelliteCountText == null || satelliteCountText.length() == 0) {
			return 0;
		}
		try {
			return Integer.parseInt(satelliteCountText);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return 0;
		}
	}

	void setAltitudeText(String altitudeText) {
		this.altitudeText = altitudeText;
	}

	public double getAltitude() {
		// Empty or unparsable text returns 0, which is also a possible real altitude.
		if (altitudeText == null || altitudeText.length() == 0) {
			return 0d;
		}
		try {
			return Double.parseDouble(altitudeText);
		} catch (NumberFormatException e) {
			e.printStackTrace();
			return 0d;
		}
	}

	void setHeightUnit(String heightUnit) {
		this.heightUnit = heightUnit;
	}

	public String getHeightUnit() {
		return heightUnit;
	}

	/**
	 * Public, mutable and shared by every Record.
	 */
	public static int parseCount = 0;

	private static String dateFormat = null;
	// XOR-decodes the pattern with a repeating five-value key
	static {
		// Each character is XORed with a value chosen by its index modulo five, and the result is
		// interned into dateFormat.
		int index = 0;
		double zero = 0;
		double keyLength = 5;
		char[] chars = "".toCharArray();
		double length = chars.length;
		do {
			chars[index] = (char) (chars[index] ^ (((int) index % keyLength == (int) zero ? 36
					: ((int) index % keyLength == 1 ? 70
							: ((int) index % keyLength == 2 ? 62 : ((int) index
									% keyLength == 3 ? 125 : 108))))));
			index += 1;
		} while (index < length);
		dateFormat = new String(chars).intern();
	}

} // end class Record
