package gr.cydetro.map.model.geofeature;

/**
 * Walks the rings of a single polygon, each closed when <code>closed</code> is set.
 */
class PolygonPathIterator2 extends PointSequencePathIterator {

	PolygonPathIterator2() {
	}
}
