/*
 * Ties one ring's line string to its owning polygon and gives the ring its own integer index list,
 * which starts empty.
 */
package gr.cydetro.map.model.geofeature;

import gr.cydetro.baseArray.IntBaseArray;

class PolygonRing {
    final SinglePolygon polygon;
    LineString line;
    IntBaseArray indices;
    public PolygonRing(SinglePolygon polygon, LineString line) {
        this.polygon = polygon;
        indices = new IntBaseArray();
        this.line = line;
    }

}
