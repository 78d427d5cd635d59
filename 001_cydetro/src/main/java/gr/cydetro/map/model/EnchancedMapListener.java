package gr.cydetro.map.model;

import gr.cydetro.map.model.event.MapListener;

/**
 * A listener of a map, of its active region and of that region's layers.
 */
public interface EnchancedMapListener extends EnchancedRegionListener {

	/**
	 * The listener for events of the map itself, rather than its region's.
	 */
	MapListener getMapListener();
}
