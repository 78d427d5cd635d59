/*
 * Checks map projections and geodetic helpers against values that can be worked out by hand. The
 * cases are the origin of a transverse Mercator grid, a projection followed by its inverse, and a
 * plain Mercator easting. It also checks degree-minute-second splitting with carries, and the
 * heights and radii of an ellipsoid.
 */
package gr.cydetro.math;

import static org.junit.jupiter.api.Assertions.*;

import gr.cydetro.math.geog.GeodeticCoords;
import gr.cydetro.math.geog.GeographicUtils;
import gr.cydetro.math.geog.coordConverters.Ellipsoid;
import gr.cydetro.math.geog.coordConverters.Projection;
import gr.cydetro.math.linalg.Vec3i;

import java.awt.geom.Point2D;

import org.junit.jupiter.api.Test;

class GeogTest {

    /**
     * With these parameters the point 24, 0 must land on x 500000 and y 0, which the first test
     * checks.
     */
    private static final Projection GREEK_GRID = new Projection(Projection.TRANSVERSE_MERCATOR,
            Ellipsoid.ELLIPSOID_GRS80, 24, 0, 0.9996, 500000, 0);

    @Test
    void transverseMercatorRoundTripAndOrigin() {
        Point2D p = GREEK_GRID.project(24, 0, new Point2D.Double());
        assertEquals(500000, p.getX(), 1e-6);
        assertEquals(0, p.getY(), 1e-6);

        GREEK_GRID.project(23.7275, 37.9838, p);
        // Only the sides are checked here: x below 24 gives an x below 500000, and y near 38 gives
        // a y above four million.
        assertTrue(p.getX() < 500000 && p.getY() > 4.0e6, p.toString());
        GREEK_GRID.inverse(p.getX(), p.getY(), p);
        assertEquals(23.7275, p.getX(), 1e-7);
        assertEquals(37.9838, p.getY(), 1e-7);
    }

    @Test
    void mercatorAndEqualityRules() {
        Projection merc = new Projection(Projection.MERCATOR, Ellipsoid.ELLIPSOID_WGS84, 0, 0, 1, 0, 0);
        Point2D p = merc.project(10, 45, new Point2D.Double());
        // The expected easting is 6378137, the WGS84 semi-major axis in metres, times 10 degrees
        // in radians, about 1113194.9.
        assertEquals(6378137 * Math.toRadians(10), p.getX(), 1e-6);
        merc.inverse(p.getX(), p.getY(), p);
        assertEquals(45, p.getY(), 1e-9);

        assertEquals(new Projection(), new Projection());
        assertNotEquals(merc, GREEK_GRID);
        assertEquals(GREEK_GRID, new Projection(Projection.TRANSVERSE_MERCATOR, Ellipsoid.ELLIPSOID_GRS80, 24, 0,
                0.9996, 500000, 0));
        assertEquals(GREEK_GRID.toString(), new Projection(Projection.TRANSVERSE_MERCATOR, Ellipsoid.ELLIPSOID_GRS80,
                24, 0, 0.9996, 500000, 0).toString());
        // Type 7 is refused by the constructor with IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> new Projection(7, null, 0, 0, 1, 0, 0));
    }

    @Test
    void degreesMinutesSecondsAndHeights() {
        // -23.5125 splits into 0.5125 × 60 = 30.75 minutes and 0.75 × 60 = 45 seconds, and each
        // part keeps the sign of the input.
        Vec3i v = GeographicUtils.decimalTodms(-23.5125);
        assertEquals(-23, v.get(0));
        assertEquals(-30, v.get(1));
        assertEquals(-45, v.get(2));
        // 10.99999 gives 59.9994 minutes and 59.96 seconds, and rounding the seconds to 60 forces
        // the carries checked next.
        v = GeographicUtils.decimalTodms(10.99999);
        assertEquals(11, v.get(0)); // rounded seconds carry into minutes and degrees
        assertEquals(0, v.get(1));

        Ellipsoid wgs = Ellipsoid.ELLIPSOID_WGS84;
        assertEquals(100, new GeodeticCoords(0, 1, wgs.getSemiMajorAxis() + 100).heightAboveEllipsoidSurface(wgs), 1e-6);
        // At an angle of π/2 the ellipsoid radius equals its semi-minor axis.
        assertEquals(wgs.getSemiMinorAxis(), wgs.radiusAt(Math.PI / 2), 1e-6);
    }
}
