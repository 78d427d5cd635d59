/*
 * Adds synchronous counterparts to the lookups of GeographicDataLoader; each one still takes a
 * GeographicDataListener.
 */
package gr.cydetro.map.model.loader;

import gr.cydetro.map.model.GeographicFeatureArray;
import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.View;
import gr.cydetro.map.model.geofeature.GeographicFeature;
import gr.cydetro.map.model.loader.event.GeographicDataListener;

public interface GeographicDataLoaderSynchronous extends GeographicDataLoader {
	/**
	 * Unlike getData, this method also takes an isAvailableData flag.
	 */
	public GeographicFeatureArray getDataSynchronous(Layer layer, View view,
			GeographicDataListener listener, boolean isAvailableData);
	public GeographicFeature getSynchronous(int indexWithinSubLayer,
			GeographicDataListener listener);
	public GeographicFeature getGeographicFeatureSynchronous(int layerIndex, 
			int index, GeographicDataListener listener);
	public GeographicFeature getGeographicFeatureSynchronous(int index,
			GeographicDataListener listener);
}
