package gr.cydetro.map.model.geofeature;

import gr.cydetro.map.model.GeographicFeatureArray;
import gr.cydetro.map.model.collection.CollectionItemArray;
import gr.cydetro.map.model.loader.event.GeographicDataAdapter;

import java.awt.Shape;

/**
 * Listens to the loaders of the layers that a referenced sequence refers to: the features that
 * arrive replace the sequence's place holders. When none is left the resolution is over.
 */
class SequenceDataReadyListener extends GeographicDataAdapter {

	private final RefPointSequenceCollection sequence;

	SequenceDataReadyListener(RefPointSequenceCollection sequence) {
		this.sequence = sequence;
	}

	@Override
	public void dataReady(Object source, int id, double weight, CollectionItemArray items, Shape geometry) {
		// Only feature arrays can hold features for the place holders; other deliveries are
		// ignored.
		if (!(items instanceof GeographicFeatureArray))
			return;
		synchronized (sequence) {
			// Bit 2 of the result means bounds changed, and bit 1 means place holders remain.
			byte result = sequence.resolve((GeographicFeatureArray) items);
			if ((result & 2) != 0)
				sequence.refreshBounds();
			// No place holder is left, so the resolution is over.
			if ((result & 1) == 0)
				sequence.isResolving = false;
		}
	}
}
