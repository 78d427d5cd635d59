/*
 * Event that carries one parsed Record from a GPS source to the listeners of that source.
 */
package gr.cydetro.gps;

import java.util.EventObject;

public class GPSEvent extends EventObject
{
	private static final long serialVersionUID = 1L;
	private Record record = null;

	public GPSEvent(GPS source, Record record)
	{
		super(source);
		this.record = record;
	}
	
	public Record getRecord()
	{
		return record;
	}

}
