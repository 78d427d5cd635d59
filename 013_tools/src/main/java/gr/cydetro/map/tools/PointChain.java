/*
 * Holds an ordered list of vertices forming one chain of a polygon outline, plus a serial number.
 * Each new chain takes its serial from the static seed in PolygonSimplifier, which all chains
 * share. lastIndexOfPoint locates a vertex by identity or by near-equal coordinates.
 */
package gr.cydetro.map.tools;

import java.util.LinkedList;

class PointChain {

    LinkedList points;
    int serial;
    
    final PolygonSimplifier simplifier;

    private PointChain(PolygonSimplifier simplifier) {
        this.simplifier = simplifier;
        this.points = new LinkedList();
        // Post-increment, so each chain gets the current seed and the next chain gets a larger
        // one.
        serial = PolygonSimplifier.seed++;
    }

    PointChain(PolygonSimplifier simplifier, PointChain unused) {
        this(simplifier);
    }

    // Searches from the end for the same vertex or one lying within 0.01 on both axes.
    int lastIndexOfPoint(final Vertex point) {
        // Stays -1 when nothing matches. The loop stops at the first match found from the end, so
        // later duplicates win. Example: in (0,0), (5,5), (5.005,4.999), searching for (5,5)
        // returns 2.
        int rval = -1;
        int index = points.size() - 1;

        while (index >= 0 && rval == -1) {
            final Vertex p = (Vertex) points.get(index);

            boolean condition = p == point;

            if (!condition) {
                double distance = Math.abs(p.x - point.x);
                if (distance < 0.01) {
                    distance = Math.abs(p.y - point.y);
                    if (distance < 0.01) {
                        condition = true;
                    }
                }
            }

            if (condition) {
                rval = index;
            }

            --index;
        }

        return rval;
    }
}
