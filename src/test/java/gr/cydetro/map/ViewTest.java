/*
 * Checks the shape classes of the map model: which points and line strings each view takes as
 * inside, how an affine transform changes its bounds and radius, and what outline and bounds a
 * path gives. Each test builds one view, asks it questions, applies a transform where needed, and
 * compares the numbers with values worked out by hand.
 */
package gr.cydetro.map;

import static org.junit.jupiter.api.Assertions.*;

import gr.cydetro.map.model.ArbitraryView;
import gr.cydetro.map.model.CircularView;
import gr.cydetro.map.model.EllipticalView;
import gr.cydetro.map.model.RectangularView;
import gr.cydetro.map.model.geofeature.LineString;
import gr.cydetro.map.model.geofeature.Point;

import java.awt.geom.AffineTransform;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;

import org.junit.jupiter.api.Test;

class ViewTest {

    @Test
    void ellipticalViewTestsPointsLinesAndMovesWithTransforms() {
        // The bounds run from 0 to 20 in x and 0 to 10 in y, so the centre x is 10 and the ellipse
        // has half axes of 10 and 5.
        EllipticalView view = new EllipticalView(0, 0, 20, 10);
        assertEquals(10, view.getCenterX());
        assertTrue(view.contains(10, 5));
        assertFalse(view.contains(1, 1)); // inside the bounds, outside the ellipse
        assertTrue(view.intersects(new Point(19, 5)));
        assertFalse(view.intersects(new Point(0.5, 0.5)));
        // Both ends of this line lie outside the ellipse, but it crosses the middle row at y 5, so
        // only a test of the segment itself finds the overlap.
        assertTrue(view.intersects(new LineString(new double[] { -5, 5, 25, 5 })));

        // Scaling by 2 about the origin maps x from 0..20 to 0..40, so the width becomes 40, the
        // centre x 20, and the minimum x stays at 0.
        view.transform(AffineTransform.getScaleInstance(2, 2));
        assertEquals(40, view.getWidth(), 1e-12);
        assertEquals(20, view.getCenterX(), 1e-12);
        assertEquals(0, view.getMinimumX(), 1e-12);
    }

    @Test
    void circularViewKeepsItsRadiusUnderAFlipOrATurn() {
        CircularView flipped = new CircularView(10, 10, 5);
        // The flip sends the centre (10, 10) to (10, -10), and (12, -10) lies 2 from it, inside
        // the radius; a negative scale factor must not give a negative radius.
        flipped.transform(AffineTransform.getScaleInstance(1, -1));
        assertEquals(5, flipped.getRadius(), 1e-12);
        assertTrue(flipped.contains(12, -10));

        CircularView turned = new CircularView(10, 10, 5);
        // A quarter turn about the origin moves the centre to (-10, 10) but keeps the radius at 5.
        turned.transform(AffineTransform.getRotateInstance(Math.PI / 2));
        assertEquals(5, turned.getRadius(), 1e-12);
    }

    @Test
    void rectangularViewOutlineIsAClosedRectangle() {
        RectangularView view = new RectangularView(1, 2, 3, 4);
        Path2D.Double path = new Path2D.Double();
        // A null transform gives the outline in the view's own coordinates, so its bounds must
        // equal the view's bounds.
        path.append(view.getPathIterator(null), false);
        assertEquals(view.getBounds2D(), path.getBounds2D());

        // The rectangle starts at x 1, so moving it 10 along x puts the first point at 11.
        PathIterator it = view.getPathIterator(AffineTransform.getTranslateInstance(10, 0));
        double[] c = new double[6];
        assertEquals(PathIterator.SEG_MOVETO, it.currentSegment(c));
        assertEquals(11, c[0]);
        int segments = 0;
        int last = -1;
        for (; !it.isDone(); it.next()) {
            last = it.currentSegment(c);
            segments++;
        }
        // Five segments: a move, three more segments and a close that ends the outline.
        assertEquals(5, segments);
        assertEquals(PathIterator.SEG_CLOSE, last);
    }

    @Test
    void arbitraryViewBoundsReachTheEndOfACurvedSegment() {
        Path2D.Double arch = new Path2D.Double();
        arch.moveTo(0, 0);
        // The control point (5, 10) is off the curve; this test checks x only, where the end point
        // (10, 0) must count, giving a maximum of 10, a width of 10 and a centre of 5.
        arch.quadTo(5, 10, 10, 0);
        arch.closePath();
        ArbitraryView view = new ArbitraryView(arch);
        assertEquals(10, view.getMaximumX(), 1e-6);
        assertEquals(10, view.getWidth(), 1e-6);
        assertEquals(5, view.getCenterX(), 1e-6);
    }
}
