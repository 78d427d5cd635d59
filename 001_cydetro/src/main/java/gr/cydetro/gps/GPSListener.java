package gr.cydetro.gps;

import java.util.EventListener;

/**
 * This interface is used in order for classes to receive events coming form GPS
 * object. It is part of the GPS framework for java language.
 */
public interface GPSListener extends EventListener {
	/**
	 * Invoked after a NMEA position sentence has been parsed.
	 * 
	 * @param ev
	 *            the object representing the event
	 */
	public void gpsSentenceParsed(GPSEvent ev);
}
