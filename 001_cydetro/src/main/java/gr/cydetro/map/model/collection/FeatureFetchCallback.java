package gr.cydetro.map.model.collection;

import gr.cydetro.map.model.loader.event.GeographicDataAdapter;

import java.awt.Shape;

/**
 * Given to a layer source of a dynamic collection when its features are fetched: features that
 * arrive later make the collection rebuild from that source.
 */
class FeatureFetchCallback extends GeographicDataAdapter {

	private final DynamicCollection collection;
	private final CollectionModel source;

	FeatureFetchCallback(DynamicCollection collection, CollectionModel source) {
		this.collection = collection;
		this.source = source;
	}

	@Override
	public void dataReady(Object src, int id, double weight, CollectionItemArray item, Shape geometry) {
		// Only the source this callback was made for is marked changed; the feature's ID, weight
		// and geometry are not read.
		collection.collectionChanged(source);
	}
}
