/*
 * Extends GeographicDataLoader with two more data queries (immediate and available data),
 * cancellation by view and listener or by group id in plain, excluding and all forms, an
 * availability check for a layer and view, and registration of DataReadyListener callbacks.
 */
package gr.cydetro.map.model.loader;

import gr.cydetro.map.model.GeographicFeatureArray;
import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.View;
import gr.cydetro.map.model.loader.event.DataReadyListener;
import gr.cydetro.map.model.loader.event.GeographicDataListener;

public interface NetGeographicDataLoader extends GeographicDataLoader {
	public GeographicFeatureArray getDataImmediately(Layer layer, View view,
			GeographicDataListener listener);
	public GeographicFeatureArray getAvailableData(Layer layer, View view,
			GeographicDataListener listener);
	public void cancelExcluding(View view, GeographicDataListener listener);
	public void cancel(View view, GeographicDataListener listener);
	public void cancelAll(GeographicDataListener listener);
	public void cancelGroupExcluding(View view, Object id);
	public void cancelGroup(View view, Object id);
	public void cancelGroupAll(Object id);
	public boolean isDataAvailable(Layer layer, View view);
	public void addDataReadyListener(DataReadyListener dataReadyListener);
	public void removeDataReadyListener(DataReadyListener dataReadyListener);
}
