/*
 * Extends GeographicDataListener with a method that returns an object identifying the listener's
 * group.
 */
package gr.cydetro.map.model.loader.event;

public interface GeographicDataListener2 extends GeographicDataListener{
	
	Object getGroupIdentifier();
	
}
