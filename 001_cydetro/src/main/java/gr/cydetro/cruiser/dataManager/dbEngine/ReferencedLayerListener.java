package gr.cydetro.cruiser.dataManager.dbEngine;

import gr.cydetro.map.model.collection.CollectionItemArray;
import gr.cydetro.map.model.loader.event.GeographicDataListener;

import java.awt.Shape;

/**
 * Listens to the loading of the layers that the features of a {@link DirectGeographicFeatureRequest}
 * reference: once they have data, the tiles of those features are resolved and sent to the loader.
 */
class ReferencedLayerListener implements GeographicDataListener {

	final DirectGeographicFeatureRequest request;

	ReferencedLayerListener(DirectGeographicFeatureRequest request) {
		this.request = request;
	}

	/**
	 * Arriving data, data that does not exist and the end of loading all let the request go on.
	 */
	public void dataReady(Object source, int id, double weight, CollectionItemArray items, Shape geometry) {
		request.referencedDataReady();
	}

	/**
	 * Incomplete data leaves the request waiting for a later event.
	 */
	public void dataIncomplete(Object source, int id, double weight, int status, Shape geometry) {
	}

	public void dataDonotExist(Object source, int id, double weight, int status, Shape geometry) {
		request.referencedDataReady();
	}

	public void actionFinished() {
		request.referencedDataReady();
	}
}
