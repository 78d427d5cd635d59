/*
 * Answers queries from a fixed GeographicFeatureArray held in memory, with no spatial index.
 * getData scans every feature and keeps the ones the view intersects. getDataImmediately and
 * getAvailableData both call getData, and the other loader methods keep the empty behaviour
 * inherited from EmptyGeographicDataLoader2.
 */
package gr.cydetro.map.model.loader;

import gr.cydetro.map.model.GeographicFeatureArray;
import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.View;
import gr.cydetro.map.model.geofeature.AbstractGeographicFeature;
import gr.cydetro.map.model.geofeature.GeographicFeature;
import gr.cydetro.map.model.geofeature.VectorGeographicFeature;
import gr.cydetro.map.model.loader.event.GeographicDataListener;

import java.awt.Shape;

public class MemoryDataLoader extends EmptyGeographicDataLoader2 {
	private GeographicFeatureArray features;
	
	public MemoryDataLoader(GeographicFeatureArray features) {
		this.features = features;
	}
	
	/**
	 * Vector features are tested against the view by their own shape, and other features by their
	 * bounding rectangle. Each call makes one pass over all features.
	 */
	public GeographicFeatureArray getData(Layer layer, View view,
			GeographicDataListener listener) {
		final int size = features.size();
		GeographicFeatureArray geoArray = new GeographicFeatureArray();
		for(int i=0; i < size; ++i) {
			GeographicFeature f = features.getGeographicFeature(i);
			boolean fits;
			if(f instanceof VectorGeographicFeature)
				fits = view.intersects((Shape) f);
			else
				fits = view.intersects(f.getBoundsMinX(), f.getBoundsMinY(),
					f.getBoundsWidth(), f.getBoundsHeight());
			if(fits) geoArray.add(f);
		}
		if(AbstractGeographicFeature.counter != 0) EmptyGeographicDataLoader2.counter++;
		return geoArray;
	}
	
	public GeographicFeatureArray getDataImmediately(Layer layer, View view,
			GeographicDataListener listener) {
		// Passes a null listener; getData does not use the listener.
		return getData(layer, view, null);
	}
	
	public GeographicFeatureArray getAvailableData(Layer layer, View view,
			GeographicDataListener listener) {
		return getData(layer, view, listener);
	}
	
	public int getGeographicFeatureCount() {
		return features.size();
	}
	
	static {
		// Builds SRC_VERSION_INFO by XORing each char with a mask chosen by its position modulo 5.
		// The blank final can be assigned here even though its declaration comes later in the
		// class.
		char[] chars = "".toCharArray();
		int i = 0;
		while(i < chars.length) {
			switch(i % 5) {
			case 0: chars[i] = (char) (chars[i] ^ 78);
				break;
			case 1: chars[i] = (char) (chars[i] ^ 45);
				break;
			case 2: chars[i] = (char) (chars[i] ^ 42);
				break;
			case 3: chars[i] = (char) (chars[i] ^ 50);
				break;
			default: chars[i] = (char) (chars[i] ^ 97);
			}
			++i;
		}
		SRC_VERSION_INFO = (new String(chars)).intern();
	}
	public static final String SRC_VERSION_INFO;
	
	@Override
	public GeographicFeature getGeographicFeature(int indexWithinSubLayer,
			GeographicDataListener listener) {
		// Searches from the last element backwards for a matching ID, so when IDs repeat, the
		// highest position wins. Returns null when no ID matches.
		int i=this.features.size()-1;
		while(i >= 0) {
			if(features.get(i).getID() == indexWithinSubLayer)
				return features.getGeographicFeature(i);
			--i;
		}
		return null;
	}
	
	@Override
	public GeographicFeature get(int index,
			GeographicDataListener listener) {
		// Unlike getGeographicFeature, this method indexes by position, not by ID.
		return features.getGeographicFeature(index);
	}
}
