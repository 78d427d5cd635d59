/*
 * Walks a line string's flat coordinate array, read as x,y pairs, as one path made of a move-to
 * followed by line-tos. It starts from either the first point or the last, and can pass each point
 * through an affine transform. The index always points at an x value and moves by two per step.
 */
package gr.cydetro.map.model.geofeature;

import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;

class LineStringPathIterator implements PathIterator {

    private int index;
    private boolean reverse;
    private boolean first;
    private AffineTransform transform;
    final LineString lineString;

    LineStringPathIterator(LineString line, AffineTransform transform, boolean reverse) {

        lineString = line;
        this.transform = transform;
        this.reverse = reverse;
        first = true;
        if (reverse) {
            // For six values (three points) this starts at 4, the last point's x; an empty array
            // gives -2, so isDone is true at once.
            index = line.coords.length - 2;
        } else {
            index = 0;
        }
    }

    @Override
    public int getWindingRule() {
        return WIND_EVEN_ODD;
    }

    @Override
    public boolean isDone() {

        return (reverse ? index < 0 : index >= lineString.coords.length);

    }

    @Override
    public void next() {

        if (reverse) {
            index -= 2;
        } else {
            index += 2;
        }
        first = false;

    }

    @Override
    public int currentSegment(float[] fs) {
        fs[0] = (float) lineString.coords[index];
        fs[1] = (float) lineString.coords[index + 1];
        if (transform != null) {
            transform.transform(fs, 0, fs, 0, 1);
        }
        // Only the point read before the first next() is a move-to.
        return first ? SEG_MOVETO : SEG_LINETO;
    }

    @Override
    public int currentSegment(double[] ds) {
        ds[0] = lineString.coords[index];
        ds[1] = lineString.coords[index + 1];
        if (transform != null) {
            transform.transform(ds, 0, ds, 0, 1);
        }
        return first ? SEG_MOVETO : SEG_LINETO;
    }
}
