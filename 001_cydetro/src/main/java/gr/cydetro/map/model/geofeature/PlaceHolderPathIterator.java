package gr.cydetro.map.model.geofeature;

/**
 * Walks the points that a place holder of a point sequence has (none until it is resolved).
 */
class PlaceHolderPathIterator extends PointSequencePathIterator {

	PlaceHolderPathIterator(PointSequencePlaceHolder placeHolder) {
		// A null transform walks the points in their own coordinates.
		init(placeHolder, null);
	}
}
