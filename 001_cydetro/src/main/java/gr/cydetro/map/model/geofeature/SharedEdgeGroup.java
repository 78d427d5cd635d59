package gr.cydetro.map.model.geofeature;

import gnu.trove.TIntArrayList;

/**
 * The edges of one ring of a polygon that another polygon shares: the ring and the index of the
 * first point of each shared edge.
 */
class SharedEdgeGroup {

	final SinglePolygon polygon;
	final LineString ring;
	/**
	 * Each index i stands for the edge from point i to point i + 1 of the ring.
	 */
	final TIntArrayList edgeIndices = new TIntArrayList();

	SharedEdgeGroup(SinglePolygon polygon, LineString ring) {
		this.polygon = polygon;
		this.ring = ring;
	}
}
