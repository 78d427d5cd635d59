/*
 * Adds to the empty adapter a group identifier that is the listener object itself.
 */
package gr.cydetro.map.model.loader.event;

public abstract class GeographicDataAdapter2 
	extends GeographicDataAdapter 
	implements GeographicDataListener2 {
	
	/**
	 * Each listener instance is therefore its own group unless a subclass overrides this.
	 */
	public Object getGroupIdentifier() { return this; }

}
