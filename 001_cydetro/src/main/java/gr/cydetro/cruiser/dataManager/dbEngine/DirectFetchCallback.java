package gr.cydetro.cruiser.dataManager.dbEngine;

import gr.cydetro.tableModel.event.BatchFetchJobEvent;
import gr.cydetro.tableModel.event.RemoteDataListener;

/**
 * Tells a {@link DirectGeographicFeatureRequest} the outcome of the fetch of its tiles: the cached
 * tiles are sent to the loader when the fetch has finished, the tiles are reported missing when it failed.
 */
class DirectFetchCallback implements RemoteDataListener {

	final DirectGeographicFeatureRequest request;

	DirectFetchCallback(DirectGeographicFeatureRequest request) {
		this.request = request;
	}

	/**
	 * Runs when the fetch finishes; the tiles now in the cache go to the loader.
	 */
	public void batchFetchJobFinished(BatchFetchJobEvent ev) {
		request.dispatchCachedTiles();
	}

	/**
	 * A failed fetch reports the tiles as missing instead of leaving them pending.
	 */
	public void batchFetchJobFailed(BatchFetchJobEvent ev) {
		request.notifyTilesMissing();
	}
}
