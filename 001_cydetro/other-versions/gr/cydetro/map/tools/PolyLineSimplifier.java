/*
 * Reduces polylines to fewer points by Douglas-Peucker simplification, while also keeping each
 * vertex where the path moves off an edge of the sequence's bounding box. The array and PolyLine
 * overloads replace each part with a simplified LineString. The range overloads run douglasPeucker
 * over start..end, then collectBoundaryIndices, which appends end and sorts the kept indices.
 * simplifyPartly returns those indices directly instead of building coordinates from them.
 */
package gr.cydetro.map.tools;

import gr.cydetro.baseArray.IntBaseArray;
import gr.cydetro.map.model.GeographicFeatureArray;
import gr.cydetro.map.model.geofeature.LineString;
import gr.cydetro.map.model.geofeature.PointSequence;
import gr.cydetro.map.model.geofeature.PolyLine;
import gr.cydetro.map.model.geofeature.VectorGeographicFeature;

public class PolyLineSimplifier {

    public static boolean bypass;

    /**
     * Replaces every element in place, so each element must be a PolyLine or the cast throws
     * ClassCastException.
     */
    public static void simplify(GeographicFeatureArray g, double epsilon) {
        for (int i = 0; i < g.size(); i++) {
            g.set(i, simplify((PolyLine) g.get(i), epsilon));
        }

    }

    /**
     * Builds a new PolyLine with the same ID that holds one simplified part per input part, in the
     * input order.
     */
    public static PolyLine simplify(PolyLine g, double epsilon) {
        PolyLine polyline = new PolyLine();
        polyline.setID(g.getID());
        for (int j = 0; j < g.getNumberOfParts(); j++) {
            polyline.addPart(simplify(g.getPart(j), epsilon));
        }

        return polyline;
    }

    public static PointSequence simplify(PointSequence g, double epsilon) {
        return simplify(g, epsilon, 0, g.getNumberOfPoints() - 1);
    }

    /**
     * Each kept index k is read in order as i.get(j / 2) and fills the interleaved pair
     * coordinates[j] (x) and coordinates[j + 1] (y). g must also be a VectorGeographicFeature to
     * supply the ID.
     */
    public static PointSequence simplify(PointSequence g, double epsilon, int start, int end) {
        IntBaseArray i = new IntBaseArray();
        douglasPeucker(g, start, end, epsilon, i);
        collectBoundaryIndices(g, end, i);
        double coordinates[] = new double[i.size() * 2];
        for (int j = 0; j < coordinates.length; j += 2) {
            int k = i.get(j / 2);
            coordinates[j] = g.getPointX(k);
            coordinates[j + 1] = g.getPointY(k);
        }

        return new LineString(((VectorGeographicFeature) g).getID(), coordinates);
    }

    public static IntBaseArray simplifyPartly(PointSequence g, double epsilon, int start, int end) {
        IntBaseArray i = new IntBaseArray();
        douglasPeucker(g, start, end, epsilon, i);
        collectBoundaryIndices(g, end, i);
        return i;
    }

    // Adds the indices where the sequence leaves its bounding box edge, then the end index, and sorts.
    private static void collectBoundaryIndices(PointSequence g, int end, IntBaseArray v) {
        double minX = g.getBoundsMinX();
        double minY = g.getBoundsMinY();
        double maxX = g.getBoundsMaxX();
        double maxY = g.getBoundsMaxY();
        double prevX = g.getPointX(0);
        double prevY = g.getPointY(0);
        int size = g.getNumberOfPoints();
        for (int i = 0; i < size - 1; i++) {
            double currX = g.getPointX(i + 1);
            double currY = g.getPointY(i + 1);
            // An index is kept when its point lies on a bounding-box edge on one axis and the next
            // point lies on neither edge of that axis. With minX 0, points (0,5) then (3,5) add
            // the first point's index.
            if ((prevX == minX || prevX == maxX) && currX != minX && currX != maxX
                    || (prevY == minY || prevY == maxY) && currY != minY && currY != maxY) {
                v.add(i);
            }
            prevX = currX;
            prevY = currY;
        }

        // Scanning backward, an entry equal to the one right after it is removed, so a removal
        // never shifts entries that are still to be checked.
        for (int j = v.size() - 2; j >= 0; j--) {
            if (v.get(j) == v.get(j + 1)) {
                v.remove(j);
            }
        }

        // douglasPeucker never adds end itself, so end is appended here before sorting.
        v.add(end);
        v.sort();
    }

    /**
     * Recursively splits start..end at the point farthest from the chord while that distance
     * exceeds epsilon. Each segment that is not split adds only its start index, and the left half
     * runs first, so result grows in ascending order.
     */
    private static void douglasPeucker(PointSequence g, int start, int end, double epsilon, IntBaseArray result) {
        int index = 0;
        double a = g.getPointY(end) - g.getPointY(start);
        double b = g.getPointX(start) - g.getPointX(end);
        if (a == 0D && b == 0D) {
            // start and end coincide: use the squared distance from the start point
            double maxDist = epsilon * epsilon;
            for (int j = start; j < end; j++) {
                double dx = g.getPointX(j) - g.getPointX(start);
                double dy = g.getPointY(j) - g.getPointY(start);
                double distSq = dx * dx + dy * dy;
                if (distSq > maxDist) {
                    maxDist = distSq;
                    index = j;
                }
            }
        } else {
            // squared distance to the line, scaled by the squared length of (a, b)
            double maxDist = (a * a + b * b) * epsilon * epsilon;
            double c = g.getPointX(start) * a + g.getPointY(start) * b;
            for (int i = start; i < end; i++) {
                // a*x + b*y - c is the cross product with the chord, which is the perpendicular
                // distance times the chord length, so no square root is needed. For start (0,0),
                // end (4,0) and point (2,3) it gives -12, and 144 exceeds 16 when epsilon is 1.
                double dist = g.getPointX(i) * a + g.getPointY(i) * b - c;
                double distSq = dist * dist;
                if (distSq > maxDist) {
                    maxDist = distSq;
                    index = i;
                }
            }
        }
        // An index of 0 means no point exceeded epsilon. The start point's own distance is zero
        // and the comparison is strict, so start itself is never chosen.
        if (index != 0) {
            douglasPeucker(g, start, index, epsilon, result);
            douglasPeucker(g, index, end, epsilon, result);
            return;
        }
        result.add(start);
    }

}
