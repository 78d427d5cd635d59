package gr.cydetro.map.model;

import gr.cydetro.math.geog.coordConverters.Projection;

import java.awt.geom.FlatteningPathIterator;
import java.awt.geom.Path2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;

/**
 * Geometry helpers of the map model and the conversion between projected coordinates and
 * longitude/latitude (degrees).
 */
public final class MathUtils {

	/** ln(2) */
	public static final double LN_2 = Math.log(2);

	/** Plain longitude/latitude, the identity projection. */
	public static final Projection LAT_LONG_PROJECTION = new Projection();

	private static final double TWO_PI = 2 * Math.PI;

	private MathUtils() {
	}

	/**
	 * Converts a longitude/latitude point (x = longitude, y = latitude) to the projection, in
	 * place.
	 * 
	 * @return the point, or null if the projection is null
	 */
	public static Point2D convertLongLat(Point2D point, Projection projection) {
		if (projection == null)
			return null;
		return projection.project(point.getX(), point.getY(), point);
	}

	/** @return a new projected point, or null if the projection is null */
	public static Point2D convertLongLat(double longitude, double latitude, Projection projection) {
		return convertLongLat(new Point2D.Double(longitude, latitude), projection);
	}

	/**
	 * Converts a projected point to longitude/latitude (x = longitude, y = latitude), in place.
	 * 
	 * @return the point, or null if the projection is null
	 */
	public static Point2D convertToLongLat(Point2D point, Projection projection) {
		if (projection == null)
			return null;
		return projection.inverse(point.getX(), point.getY(), point);
	}

	/** @return the angle (radians) brought into [0, 2PI) */
	public static double normalize(double angle) {
		// % keeps the sign of the dividend: -PI/2 % 2PI is -PI/2, and adding 2PI gives 3PI/2.
		angle %= TWO_PI;
		if (angle < 0)
			angle += TWO_PI;
		return angle;
	}

	/**
	 * @return the number of times the path's edges cross the ray from (x, y) towards +x (an odd
	 *         number means the point is inside by the even-odd rule). Open sub-paths count as
	 *         closed; curves are flattened.
	 */
	public static int pointCrossingsForPath(PathIterator pi, double x, double y) {
		// Flattening with flatness 0.01, in path units, lets curves be counted as straight edges.
		PathIterator it = new FlatteningPathIterator(pi, 0.01);
		double[] c = new double[6];
		double movX = 0, movY = 0, curX = 0, curY = 0;
		int crossings = 0;
		while (!it.isDone()) {
			switch (it.currentSegment(c)) {
			case PathIterator.SEG_MOVETO:
				// A new sub-path first closes the previous one, from its last point back to its
				// start. On the first MOVETO both points are (0, 0), which adds nothing.
				crossings += crossing(curX, curY, movX, movY, x, y);
				movX = curX = c[0];
				movY = curY = c[1];
				break;
			case PathIterator.SEG_LINETO:
				crossings += crossing(curX, curY, c[0], c[1], x, y);
				curX = c[0];
				curY = c[1];
				break;
			case PathIterator.SEG_CLOSE:
				crossings += crossing(curX, curY, movX, movY, x, y);
				curX = movX;
				curY = movY;
				break;
			}
			it.next();
		}
		// Closes the last sub-path when it ended without SEG_CLOSE; after a close, cur equals mov
		// and the zero-length edge adds nothing.
		crossings += crossing(curX, curY, movX, movY, x, y);
		return crossings;
	}

	private static int crossing(double x0, double y0, double x1, double y1, double px, double py) {
		// Half-open test (above py or not): a vertex on the ray counts once, and horizontal edges
		// never count, so y1 - y0 below is never zero.
		if ((y0 > py) == (y1 > py))
			return 0;
		double xAtY = x0 + (py - y0) * (x1 - x0) / (y1 - y0);
		// Example: edge (0,0)-(2,2) and point (0,1) give xAtY = 1 > 0, one crossing.
		return xAtY > px ? 1 : 0;
	}

	private static Path2D toPath(PathIterator pi) {
		Path2D.Double path = new Path2D.Double(pi.getWindingRule());
		// connect = false keeps each sub-path separate.
		path.append(pi, false);
		return path;
	}

	/** @return true if the path's interior holds the whole rectangle */
	public static boolean contains(PathIterator pi, double x, double y, double w, double h) {
		return toPath(pi).contains(x, y, w, h);
	}

	/** @return true if the path's interior and the rectangle meet */
	public static boolean intersects(PathIterator pi, double x, double y, double w, double h) {
		return toPath(pi).intersects(x, y, w, h);
	}

	/**
	 * @return 1 if (x3, y3) lies left of the directed line from (x1, y1) to (x2, y2)
	 *         (counter-clockwise), -1 if right, 0 if on it
	 */
	public static int orientationIndex(double x1, double y1, double x2, double y2, double x3, double y3) {
		// Cross product of (p2 - p1) and (p3 - p1): (0,0), (1,0), (0,1) gives 1. Only an exact
		// zero counts as on the line.
		double det = (x2 - x1) * (y3 - y1) - (y2 - y1) * (x3 - x1);
		return det > 0 ? 1 : (det < 0 ? -1 : 0);
	}

	/** @see #orientationIndex(double, double, double, double, double, double) */
	public static int orientationIndex(Point2D p1, Point2D p2, Point2D q) {
		return orientationIndex(p1.getX(), p1.getY(), p2.getX(), p2.getY(), q.getX(), q.getY());
	}
}
