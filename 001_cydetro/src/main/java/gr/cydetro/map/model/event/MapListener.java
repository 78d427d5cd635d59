package gr.cydetro.map.model.event;

import java.util.EventListener;

/**
 * Listener of the events of a map.
 */
public interface MapListener extends EventListener {

	/**
	 * All five callbacks are abstract, so an implementer has to supply every one of them.
	 */
	void mapRenamed(MapEvent event);

	void mapActiveRegionChanged(MapEvent event);

	void mapBoundsChanged(MapEvent event);

	void mapEntryRegionChanged(MapEvent event);

	void mapInformationChanged(MapEvent event);
}
