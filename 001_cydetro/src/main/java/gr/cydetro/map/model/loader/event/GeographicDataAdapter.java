/*
 * Gives every GeographicDataListener callback an empty body, so a subclass overrides only the
 * events it handles. The shared static enabled flag starts false.
 */
package gr.cydetro.map.model.loader.event;

import gr.cydetro.map.model.collection.CollectionItemArray;

import java.awt.Shape;

/** Empty implementation of {@link GeographicDataListener}. */
public abstract class GeographicDataAdapter implements GeographicDataListener {
	
	public void dataIncomplete(Object source, int id, double weight, int status, Shape geometry) { }

	public void dataReady(Object source, int id, double weight, CollectionItemArray item, Shape geometry) { }

	public void dataDonotExist(Object source, int id, double weight, int status, Shape geometry) { }
	
	public void actionFinished() { }
	
	/**
	 * Static and public, so any code can change the single value that all adapters share.
	 */
	public static boolean enabled = false;
	
}
