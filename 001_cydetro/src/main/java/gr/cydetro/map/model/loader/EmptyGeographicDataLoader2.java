/*
 * Implements GeographicDataLoader2 with no behaviour: every lookup returns null, false or 0, and
 * every cancel, listener and cache method does nothing. isDataAvailable is the only method that
 * returns true. MemoryDataLoader and MemoryRTreeDataLoader extend this class and override only the
 * queries they serve, so any method they leave alone keeps these empty results.
 */
package gr.cydetro.map.model.loader;

import gr.cydetro.map.model.GeographicFeatureArray;
import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.View;
import gr.cydetro.map.model.collection.CollectionItemArray;
import gr.cydetro.map.model.geofeature.GeographicFeature;
import gr.cydetro.map.model.loader.event.DataReadyListener;
import gr.cydetro.map.model.loader.event.GeographicDataListener;

public class EmptyGeographicDataLoader2 implements GeographicDataLoader2 {
	/**
	 * A shared static count that nothing here resets. MemoryDataLoader.getData adds one to it on
	 * each call while AbstractGeographicFeature.counter is non-zero.
	 */
	public static int counter;
	
	@Override
	public GeographicFeature getGeographicFeature(int layerIndex, int index, GeographicDataListener listener) { return null; }
	@Override
	public GeographicFeature getGeographicFeature(int index, GeographicDataListener listener) { return null; }
	@Override
	public CollectionItemArray getGeographicFeatureLinks(GeographicDataListener listener) { return null; }
	@Override
	public boolean isGeographicFeatureAvailable(int index) { return false; }
	@Override
	public GeographicFeatureArray getData(Layer layer, View view,
			GeographicDataListener listener) { return null; }
	@Override
	public GeographicFeatureArray getDataImmediately(Layer layer, View view,
			GeographicDataListener listener) { return null; }
	@Override
	public GeographicFeatureArray getAvailableData(Layer layer, View view,
			GeographicDataListener listener) { return null; }
	@Override
	public void cancelExcluding(View view, GeographicDataListener listener) {}
	@Override
	public void cancel(View view, GeographicDataListener listener) {}
	@Override
	public void cancelAll(GeographicDataListener listener) {}
	@Override
	public void cancelGroupAll(Object id) {}
	@Override
	public void cancelGroupExcluding(View view, Object id) {}
	@Override
	public void cancelGroup(View view, Object id) {}
	/**
	 * Listeners are not stored, so none is ever notified.
	 */
	@Override
	public void addDataReadyListener(DataReadyListener dataReadyListener) {}
	@Override
	public void removeDataReadyListener(DataReadyListener dataReadyListener) {}
	/**
	 * Returns true even though getData returns null, so a caller that checks availability first
	 * still gets no features.
	 */
	@Override
	public boolean isDataAvailable(Layer layer, View view) { return true; }
	@Override
	public int getGeographicFeatureCount() { return 0; }
	@Override
	public GeographicFeature get(int index, GeographicDataListener listener) {
		return null;
	}
	@Override
	public void invalidateCache() {}
	@Override
	public void invalidateCache(double minX, double minY, double maxX,
			double maxY) {}
}
