/*
 * Callback contract for loading tiles: it reports a tile as ready with its features, as missing,
 * or as cancelled under a request id, and lets a request be executed and marked finished.
 */
package gr.cydetro.map.model.loader;

import gr.cydetro.map.model.GeographicFeatureArray;
import gr.cydetro.map.model.loader.event.GeographicDataListener;

public interface TileAuthority {
	public void tileReady(int tileX, int tileY, int tileCol, int tileRow,
			GeographicFeatureArray geoArray);
	public void tileNotExist(int tileX, int tileY, int tileCol, int tileRow);
	public void tileCancelled(int tileX, int tileY, int tileCol, int tileRow,
		Object id);
	public void requestFinished(Object id);
	public void executeRequest(Object id, GeographicDataListener listener);
}
