/*
 * Converts between longitude/latitude in degrees and planar x/y in metres for one of three kinds,
 * chosen by an int code fixed at construction. project and inverse switch on that code and hand
 * the work to a private forward or inverse routine. Each routine reads the ellipsoid, the central
 * meridian, the origin latitude, the scale and the false offsets, and writes its answer into a
 * Point2D the caller supplies. The Transverse Mercator pair share meridianArc for distances along
 * the meridian. All fields are final.
 */
package gr.cydetro.math.geog.coordConverters;

import java.awt.geom.Point2D;

/**
 * A map projection between longitude/latitude in degrees and planar x/y in metres. Supported are
 * plain longitude/latitude (the identity), Mercator and Transverse Mercator (e.g. UTM or a national
 * grid) on an ellipsoid. Two projections are equal when their kind and parameters are equal;
 * {@link #toString()} is a stable text of them, used as a cache key.
 */
public class Projection {

	/**
	 * Kind codes also index KIND_NAMES, so they must stay consecutive from 0; both the
	 * constructor's range check and kindForName rely on that.
	 */
	public static final int LAT_LONG = 0;
	public static final int MERCATOR = 1;
	public static final int TRANSVERSE_MERCATOR = 2;

	private static final String[] KIND_NAMES = { "LatLong", "Mercator", "TransverseMercator" };

	private final int kind;
	private final Ellipsoid ellipsoid;
	private final double centralMeridian; // degrees
	private final double latitudeOfOrigin; // degrees
	private final double scaleFactor;
	private final double falseEasting;
	private final double falseNorthing;

	/** The longitude/latitude (identity) projection on WGS84. */
	public Projection() {
		this(LAT_LONG, Ellipsoid.ELLIPSOID_WGS84, 0, 0, 1, 0, 0);
	}

	public Projection(int kind, Ellipsoid ellipsoid, double centralMeridian, double latitudeOfOrigin,
			double scaleFactor, double falseEasting, double falseNorthing) {
		// Refusing any code outside 0..2 here lets toString index KIND_NAMES[kind] without a
		// check.
		if (kind < LAT_LONG || kind > TRANSVERSE_MERCATOR)
			throw new IllegalArgumentException("Unknown projection kind " + kind);
		this.kind = kind;
		// A null ellipsoid falls back to WGS84, so equals and toString never meet a null
		// ellipsoid.
		this.ellipsoid = ellipsoid != null ? ellipsoid : Ellipsoid.ELLIPSOID_WGS84;
		this.centralMeridian = centralMeridian;
		this.latitudeOfOrigin = latitudeOfOrigin;
		this.scaleFactor = scaleFactor;
		this.falseEasting = falseEasting;
		this.falseNorthing = falseNorthing;
	}

	/** @return the kind for a name of {@link #toString()}'s form ("LatLong", "Mercator", ...), or -1 */
	public static int kindForName(String name) {
		// Matching ignores case, so "mercator" gives 1; a null or unknown name matches nothing and
		// yields -1.
		for (int i = 0; i < KIND_NAMES.length; i++)
			if (KIND_NAMES[i].equalsIgnoreCase(name))
				return i;
		return -1;
	}

	public int getKind() {
		return kind;
	}

	public Ellipsoid getEllipsoid() {
		return ellipsoid;
	}

	public double getCentralMeridian() {
		return centralMeridian;
	}

	public double getLatitudeOfOrigin() {
		return latitudeOfOrigin;
	}

	public double getScaleFactor() {
		return scaleFactor;
	}

	public double getFalseEasting() {
		return falseEasting;
	}

	public double getFalseNorthing() {
		return falseNorthing;
	}

	/**
	 * Projects longitude/latitude (degrees) to x/y.
	 * 
	 * @param result the point to fill
	 * @return result
	 */
	public Point2D project(double longitude, double latitude, Point2D result) {
		switch (kind) {
		case MERCATOR:
			mercatorForward(longitude, latitude, result);
			break;
		case TRANSVERSE_MERCATOR:
			tmForward(longitude, latitude, result);
			break;
		// LAT_LONG passes the degrees straight through and ignores the ellipsoid, the scale and
		// the offsets; inverse does the same.
		default:
			result.setLocation(longitude, latitude);
		}
		return result;
	}

	/**
	 * Converts x/y back to longitude/latitude (degrees).
	 * 
	 * @param result the point to fill (x = longitude, y = latitude)
	 * @return result
	 */
	public Point2D inverse(double x, double y, Point2D result) {
		switch (kind) {
		case MERCATOR:
			mercatorInverse(x, y, result);
			break;
		case TRANSVERSE_MERCATOR:
			tmInverse(x, y, result);
			break;
		default:
			result.setLocation(x, y);
		}
		return result;
	}

	// ---- Mercator (ellipsoidal, Snyder 7-7, 7-9) ----

	private void mercatorForward(double lon, double lat, Point2D result) {
		// Mercator uses the central meridian, the scale and the false offsets but not
		// latitudeOfOrigin; e is the first eccentricity.
		double a = ellipsoid.getSemiMajorAxis();
		double e = Math.sqrt(ellipsoid.getEccentricitySquared());
		double phi = Math.toRadians(lat);
		double lam = Math.toRadians(lon - centralMeridian);
		double esin = e * Math.sin(phi);
		// Example on WGS84 with scale 1: one degree east of the central meridian gives x = 6378137
		// * 0.0174533 ≈ 111319.5 m before the false easting. At latitude 0 the logarithm is of 1,
		// so y is just the false northing.
		double x = a * scaleFactor * lam;
		double y = a * scaleFactor
				* Math.log(Math.tan(Math.PI / 4 + phi / 2) * Math.pow((1 - esin) / (1 + esin), e / 2));
		result.setLocation(x + falseEasting, y + falseNorthing);
	}

	private void mercatorInverse(double x, double y, Point2D result) {
		double a = ellipsoid.getSemiMajorAxis();
		double e = Math.sqrt(ellipsoid.getEccentricitySquared());
		// t comes from the northing once the false northing and scale are removed. The first phi
		// is the spherical latitude, which the loop then refines with the ellipsoid term.
		double t = Math.exp(-(y - falseNorthing) / (a * scaleFactor));
		double phi = Math.PI / 2 - 2 * Math.atan(t);
		// The fixed-point iteration stops once two successive latitudes differ by less than 1e-12
		// rad; if 15 passes don't get there, the last estimate is kept.
		for (int i = 0; i < 15; i++) {
			double esin = e * Math.sin(phi);
			double next = Math.PI / 2 - 2 * Math.atan(t * Math.pow((1 - esin) / (1 + esin), e / 2));
			if (Math.abs(next - phi) < 1e-12) {
				phi = next;
				break;
			}
			phi = next;
		}
		double lon = Math.toDegrees((x - falseEasting) / (a * scaleFactor)) + centralMeridian;
		result.setLocation(lon, Math.toDegrees(phi));
	}

	// ---- Transverse Mercator (Snyder 8-9 .. 8-25) ----

	private double meridianArc(double phi) {
		// Gives the distance along the meridian from the equator to latitude phi (radians), from a
		// series in e² cut after the e⁶ terms; it is 0 at phi = 0.
		double a = ellipsoid.getSemiMajorAxis();
		double e2 = ellipsoid.getEccentricitySquared();
		double e4 = e2 * e2;
		double e6 = e4 * e2;
		return a * ((1 - e2 / 4 - 3 * e4 / 64 - 5 * e6 / 256) * phi
				- (3 * e2 / 8 + 3 * e4 / 32 + 45 * e6 / 1024) * Math.sin(2 * phi)
				+ (15 * e4 / 256 + 45 * e6 / 1024) * Math.sin(4 * phi) - (35 * e6 / 3072) * Math.sin(6 * phi));
	}

	private void tmForward(double lon, double lat, Point2D result) {
		double a = ellipsoid.getSemiMajorAxis();
		double e2 = ellipsoid.getEccentricitySquared();
		// ep2 is the second eccentricity squared, n is the radius of curvature across the
		// meridian, and aa is the longitude offset scaled by cos(latitude).
		double ep2 = e2 / (1 - e2);
		double phi = Math.toRadians(lat);
		double sin = Math.sin(phi);
		double cos = Math.cos(phi);
		double tan = Math.tan(phi);
		double n = a / Math.sqrt(1 - e2 * sin * sin);
		double t = tan * tan;
		double c = ep2 * cos * cos;
		double aa = Math.toRadians(lon - centralMeridian) * cos;
		double m = meridianArc(phi);
		// Northing is measured from latitudeOfOrigin, so a point on the central meridian at that
		// latitude has aa = 0 and m = m0 and lands on (falseEasting, falseNorthing). For example,
		// with origin latitude 0, scale 0.9996, false easting 500000 and false northing 0, the
		// equator on the central meridian maps to (500000, 0).
		double m0 = meridianArc(Math.toRadians(latitudeOfOrigin));
		double x = scaleFactor * n
				* (aa + (1 - t + c) * Math.pow(aa, 3) / 6 + (5 - 18 * t + t * t + 72 * c - 58 * ep2) * Math.pow(aa, 5) / 120);
		double y = scaleFactor * (m - m0 + n * tan * (aa * aa / 2 + (5 - t + 9 * c + 4 * c * c) * Math.pow(aa, 4) / 24
				+ (61 - 58 * t + t * t + 600 * c - 330 * ep2) * Math.pow(aa, 6) / 720));
		result.setLocation(x + falseEasting, y + falseNorthing);
	}

	private void tmInverse(double x, double y, Point2D result) {
		double a = ellipsoid.getSemiMajorAxis();
		double e2 = ellipsoid.getEccentricitySquared();
		double ep2 = e2 / (1 - e2);
		// Removing the false northing and the scale gives the meridian distance from the equator.
		// From it come mu and then phi1, the footpoint latitude where that distance is reached.
		double m = meridianArc(Math.toRadians(latitudeOfOrigin)) + (y - falseNorthing) / scaleFactor;
		double mu = m / (a * (1 - e2 / 4 - 3 * e2 * e2 / 64 - 5 * e2 * e2 * e2 / 256));
		double e1 = (1 - Math.sqrt(1 - e2)) / (1 + Math.sqrt(1 - e2));
		double phi1 = mu + (3 * e1 / 2 - 27 * Math.pow(e1, 3) / 32) * Math.sin(2 * mu)
				+ (21 * e1 * e1 / 16 - 55 * Math.pow(e1, 4) / 32) * Math.sin(4 * mu)
				+ (151 * Math.pow(e1, 3) / 96) * Math.sin(6 * mu) + (1097 * Math.pow(e1, 4) / 512) * Math.sin(8 * mu);
		double sin = Math.sin(phi1);
		double cos = Math.cos(phi1);
		double tan = Math.tan(phi1);
		double c1 = ep2 * cos * cos;
		double t1 = tan * tan;
		double n1 = a / Math.sqrt(1 - e2 * sin * sin);
		double r1 = a * (1 - e2) / Math.pow(1 - e2 * sin * sin, 1.5);
		// d is the easting without its false easting, measured in units of the footpoint radius
		// n1. The series in d then correct phi1 to phi and give the longitude offset, which is
		// divided by cos(phi1).
		double d = (x - falseEasting) / (n1 * scaleFactor);
		double phi = phi1 - (n1 * tan / r1) * (d * d / 2
				- (5 + 3 * t1 + 10 * c1 - 4 * c1 * c1 - 9 * ep2) * Math.pow(d, 4) / 24
				+ (61 + 90 * t1 + 298 * c1 + 45 * t1 * t1 - 252 * ep2 - 3 * c1 * c1) * Math.pow(d, 6) / 720);
		double lam = (d - (1 + 2 * t1 + c1) * Math.pow(d, 3) / 6
				+ (5 - 2 * c1 + 28 * t1 - 3 * c1 * c1 + 8 * ep2 + 24 * t1 * t1) * Math.pow(d, 5) / 120) / cos;
		result.setLocation(centralMeridian + Math.toDegrees(lam), Math.toDegrees(phi));
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (!(o instanceof Projection))
			return false;
		Projection p = (Projection) o;
		// Different kinds are never equal. Two LAT_LONG projections are equal whatever their other
		// fields hold, which matches toString printing only the name for that kind.
		if (kind != p.kind)
			return false;
		if (kind == LAT_LONG)
			return true;
		// Ellipsoids compare by semi-major axis and flattening only, and the doubles compare with
		// ==.
		return ellipsoid.equals(p.ellipsoid) && centralMeridian == p.centralMeridian
				&& latitudeOfOrigin == p.latitudeOfOrigin && scaleFactor == p.scaleFactor
				&& falseEasting == p.falseEasting && falseNorthing == p.falseNorthing;
	}

	@Override
	public int hashCode() {
		return toString().hashCode();
	}

	@Override
	public String toString() {
		if (kind == LAT_LONG)
			return KIND_NAMES[kind];
		// Doubles print in Java's default format and the ellipsoid by its name, e.g.
		// "TransverseMercator(WGS84,21.0,0.0,0.9996,500000.0,0.0)".
		return KIND_NAMES[kind] + "(" + ellipsoid + "," + centralMeridian + "," + latitudeOfOrigin + ","
				+ scaleFactor + "," + falseEasting + "," + falseNorthing + ")";
	}
}
