/*
 * Produces a path through a reduced set of a line string's points, dropping points that stay
 * within a tolerance of the chord between kept points. The constructor splits the coordinate range
 * recursively at the farthest point beyond tolerance and records the kept points as gaps between
 * their coordinate indices. next then walks those gaps forward or backward, and currentSegment
 * reads and transforms the point at coordIndex.
 */
package gr.cydetro.map.model.geofeature;

import gr.cydetro.baseArray.ShrtBaseArray;

import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;

/**
 * Implements a PathIterator which skips unnoticeable zig-zags in the lineString
 * to draw.
 */
class SimplifiedLineStringIterator implements PathIterator {

    private double[] buffer;
    final LineString lineString;
    private int offsetIndex;
    /**
     * Holds the last kept index while simplifying, then the current point's x index while
     * iterating.
     */
    private int coordIndex;
    private boolean first;
    private AffineTransform transform;
    private int size;
    private boolean reverse;
    private double tolerance;
    /**
     * The first gap is always 0, for the point at index 0; each later gap is the step in array
     * values from the previous kept point.
     */
    private ShrtBaseArray offsets;

    private SimplifiedLineStringIterator(LineString line, AffineTransform transform, boolean reverse, double tolerance) {
        lineString = line;
        buffer = new double[2];
        if (line.coords.length < 5) {
            offsets = new ShrtBaseArray(5);
        } else {
            offsets = new ShrtBaseArray(line.coords.length / 5, line.coords.length / 5);
        }
        coordIndex = 0;
        if (line.coords.length != 0) {
            simplifyRange(0, line.coords.length - 2, tolerance, offsets);
            // Ranges record only their start, so the last point is appended here; for three
            // collinear points (six values), offsets become [0, 4] and size is 2.
            if (coordIndex != line.coords.length - 2) {
                offsets.add((short) (line.coords.length - 2 - coordIndex));
                coordIndex = line.coords.length - 2;
            }
            size = offsets.size();
        } else {
            size = 0;
        }
        this.tolerance = tolerance;
        reset(transform, reverse);
    }

    private void reset(AffineTransform transform, boolean reverse) {
        this.transform = transform;
        this.reverse = reverse;
        first = true;
        if (reverse) {
            offsetIndex = size;
            coordIndex = lineString.coords.length - 2;
        } else {
            offsetIndex = 0;
            coordIndex = 0;
        }
    }

    @Override
    public int getWindingRule() {
        return WIND_EVEN_ODD;
    }

    @Override
    public boolean isDone() {
        // Reverse begins with offsetIndex at size, on the last point; for [0, 4] it reads index 4,
        // steps back by 4 to index 0, and is done once subtracting the leading 0 brings
        // offsetIndex to 0.
        return (reverse ? offsetIndex == 0 : offsetIndex >= size);
    }

    @Override
    public void next() {
        if (reverse) {
            offsetIndex--;
            if (offsetIndex >= 0) {
                coordIndex -= offsets.get(offsetIndex);
            }
        } else {
            offsetIndex++;
            if (offsetIndex < size) {
                coordIndex += offsets.get(offsetIndex);
            }
        }
        first = false;
    }

    @Override
    public int currentSegment(float[] fs) {
        buffer[0] = lineString.coords[coordIndex];
        buffer[1] = lineString.coords[coordIndex + 1];
        transform.transform(buffer, 0, buffer, 0, 1);
        fs[0] = (float) buffer[0];
        fs[1] = (float) buffer[1];
        return first ? SEG_MOVETO : SEG_LINETO;
    }

    public int currentSegment(double[] ds) {
        ds[0] = lineString.coords[coordIndex];
        ds[1] = lineString.coords[coordIndex + 1];
        transform.transform(ds, 0, ds, 0, 1);
        return first ? SEG_MOVETO : SEG_LINETO;

    }

    private void simplifyRange(int start, int end, double tolerance, ShrtBaseArray offsets) {

        int maxDistanceIndex = 0;
        double distance;
        double maxDistance;
        double dx = lineString.coords[end]- lineString.coords[start];
        double dy = lineString.coords[end + 1] - lineString.coords[start + 1];
        // When the range's ends coincide there is no chord, so distance is measured from the start
        // point instead.
        if (dy == 0 && dx == 0) {
            maxDistance = tolerance * tolerance;
            for (int i = start; i < end; i += 2) {
                distance = ((lineString.coords[i] - lineString.coords[start]) * (lineString.coords[i] - lineString.coords[start]))
                        + ((lineString.coords[i + 1] - lineString.coords[start + 1]) * (lineString.coords[i + 1] - lineString.coords[start + 1]));
                if (distance > maxDistance) {
                    maxDistance = distance;
                    maxDistanceIndex = i;
                }
            }
        } else {
            // The chord is the line a*x + b*y = c. For a chord from (0,0) to (4,0), a is 0, b is
            // -4 and c is 0, so point (2,1) gives d = -4 and d*d = 16. That beats 16 * 0.25 = 4
            // for a tolerance of 0.5, so the range splits there.
            double a = dy;
            double b = -dx;
            double c = a * lineString.coords[start] + b * lineString.coords[start + 1];
            // squared distances from the chord, scaled by the chord's squared length
            maxDistance = (a * a + b * b) * tolerance * tolerance;

            for (int i = start; i < end; i += 2) {
                double d = a * lineString.coords[i] + b * lineString.coords[i + 1] - c;
                if (d * d > maxDistance) {
                    maxDistance = d * d;
                    maxDistanceIndex = i;
                }
            }
        }

        // Zero means no point beat the threshold, since the start point lies at distance 0 and
        // never wins. Recursing left then right records starts in increasing order, so each gap is
        // measured from the previous kept point.
        if (maxDistanceIndex != 0) {
            simplifyRange(start, maxDistanceIndex, tolerance, offsets);
            simplifyRange(maxDistanceIndex, end, tolerance, offsets);
        } else {
            offsets.add((short) (start - coordIndex));
            coordIndex = start;
        }
    }
}
