package gr.cydetro.map.model;

import gr.cydetro.map.model.event.LayerListener;
import gr.cydetro.map.model.event.RegionListener;

/**
 * A listener of a region and of all its layers: the region adds its region listener to itself and
 * its layer listener to each of its layers.
 */
public interface EnchancedRegionListener {

	RegionListener getRegionListener();

	/**
	 * Added to every layer of the region, so one instance may hear events from several layers.
	 */
	LayerListener getLayerListener();
}
