package gr.cydetro.gps;

import java.util.EventObject;

/**
 * This class represents an event which will occur when a NMEA position sentence
 * is received by GPS class. It is part of the GPS framework for java language.
 */

public class GPSEvent extends EventObject {
	private static final long serialVersionUID = 1L;

	/**
	 * Constructs a GPSEvent object.
	 * 
	 * @param source
	 *            the GPS object the event comes from.
	 * @param record
	 *            the record containing all the values parsed from that
	 *            sentence.
	 */
	public GPSEvent(GPS source, Record record) {
		super(source);
		this.record = record;
	}

	/**
	 * Returns the record containing the information parsed from a NMEA position
	 * sentence.
	 * 
	 * @return the Record representing a NMEA sentence.
	 */
	public Record getRecord() {
		return record;
	}

	private Record record = null;
}
