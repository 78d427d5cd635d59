/*
 * Passes each map event to every MapListener in this list, in list order, so the map can hold one
 * listener object that stands for all of them.
 */
package gr.cydetro.map.model;

import gr.cydetro.map.model.event.MapEvent;
import gr.cydetro.map.model.event.MapListener;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The listeners of a map; an event given to it goes to each of them.
 */
@SuppressWarnings("serial")
class MapListenerList extends CopyOnWriteArrayList<MapListener> implements MapListener {

	public void mapRenamed(MapEvent event) {
		// Iterating a CopyOnWriteArrayList walks a snapshot, so a listener that adds or removes
		// listeners during this call affects only later events, not this loop.
		for (MapListener listener : this) {
			listener.mapRenamed(event);
		}
	}

	public void mapActiveRegionChanged(MapEvent event) {
		for (MapListener listener : this) {
			listener.mapActiveRegionChanged(event);
		}
	}

	public void mapBoundsChanged(MapEvent event) {
		for (MapListener listener : this) {
			listener.mapBoundsChanged(event);
		}
	}

	public void mapEntryRegionChanged(MapEvent event) {
		for (MapListener listener : this) {
			listener.mapEntryRegionChanged(event);
		}
	}

	public void mapInformationChanged(MapEvent event) {
		for (MapListener listener : this) {
			listener.mapInformationChanged(event);
		}
	}
}
