package gr.cydetro.map.model.collection;

import gr.cydetro.map.model.loader.event.GeographicDataAdapter;

import java.awt.Shape;

/**
 * Given to a layer source of a dynamic collection when the links to its features are fetched: links that
 * arrive later make the collection rebuild from that source.
 */
class LinkFetchCallback extends GeographicDataAdapter {

	private final DynamicCollection collection;
	private final CollectionModel source;

	LinkFetchCallback(DynamicCollection collection, CollectionModel source) {
		this.collection = collection;
		this.source = source;
	}

	@Override
	public void dataReady(Object src, int id, double weight, CollectionItemArray item, Shape geometry) {
		// Any arriving link reports the whole source it was made for as changed; the arguments are
		// not read.
		collection.collectionChanged(source);
	}
}
