package gr.cydetro.map.model;

import gr.cydetro.map.model.collection.CollectionItemArray;
import gr.cydetro.map.model.loader.event.GeographicDataAdapter;

import java.awt.Shape;

/**
 * Given when a selected feature is fetched from its layer: a feature that arrives later makes the
 * selection model tell its listeners, so that the selection is shown.
 */
class SelectionFeatureFilter extends GeographicDataAdapter {

	private final DefaultLayerSelectionModel model;

	SelectionFeatureFilter(DefaultLayerSelectionModel model) {
		this.model = model;
	}

	@Override
	public void dataReady(Object source, int id, double weight, CollectionItemArray item, Shape geometry) {
		// Every arriving feature fires a change, whatever its ID or weight; none of the arguments
		// are read.
		model.fireCollectionChanged();
	}
}
