/*
 * Extends NetGeographicDataLoader with feature links returned as a CollectionItemArray, a
 * per-index availability test, and cache invalidation either for a rectangle given by its corners
 * or for the whole cache.
 */
package gr.cydetro.map.model.loader;

import gr.cydetro.map.model.collection.CollectionItemArray;
import gr.cydetro.map.model.loader.event.GeographicDataListener;

public interface GeographicDataLoader2 extends NetGeographicDataLoader {
	public CollectionItemArray getGeographicFeatureLinks(GeographicDataListener listener);
	public boolean isGeographicFeatureAvailable(int index);
	
	public void invalidateCache(double minX, double minY, double maxX, double maxY);
	public void invalidateCache();
}
