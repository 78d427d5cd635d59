/*
 * Declares the basic loader contract: look up one feature by index, with or without a layer index,
 * or by id through get; fetch the features for a layer and view; and report a count. Each lookup
 * also takes a GeographicDataListener.
 */
package gr.cydetro.map.model.loader;

import gr.cydetro.map.model.GeographicFeatureArray;
import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.View;
import gr.cydetro.map.model.geofeature.GeographicFeature;
import gr.cydetro.map.model.loader.event.GeographicDataListener;

public interface GeographicDataLoader {
	public GeographicFeature getGeographicFeature(int layerIndex, int index, GeographicDataListener listener);
	public GeographicFeature getGeographicFeature(int index, GeographicDataListener listener);
	public GeographicFeatureArray getData(Layer layer, View view, GeographicDataListener listener);
	public int getGeographicFeatureCount();
	public GeographicFeature get(int id, GeographicDataListener listener);
}
