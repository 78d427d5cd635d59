package gr.cydetro.math.geog.coordConverters;

/**
 * A reference ellipsoid of revolution, given by its semi-major axis (metres) and flattening.
 */
public class Ellipsoid {

	public static final Ellipsoid ELLIPSOID_WGS84 = new Ellipsoid("WGS84", 6378137.0, 1 / 298.257223563);

	public static final Ellipsoid ELLIPSOID_GRS80 = new Ellipsoid("GRS80", 6378137.0, 1 / 298.257222101);

	private final String name;
	private final double a;
	private final double f;

	public Ellipsoid(String name, double semiMajorAxis, double flattening) {
		this.name = name;
		this.a = semiMajorAxis;
		this.f = flattening;
	}

	public String getName() {
		return name;
	}

	public double getSemiMajorAxis() {
		return a;
	}

	public double getSemiMinorAxis() {
		return a * (1 - f);
	}

	public double getFlattening() {
		return f;
	}

	/** @return the first eccentricity squared, f(2 - f) */
	public double getEccentricitySquared() {
		// Example: WGS84, with f about 0.0033528, gives about 0.0066944.
		return f * (2 - f);
	}

	/**
	 * @return the distance from the centre to the surface at the given geodetic latitude
	 *         (radians)
	 */
	public double radiusAt(double latitude) {
		double b = getSemiMinorAxis();
		double c = Math.cos(latitude);
		double s = Math.sin(latitude);
		// The geocentric radius gives a at the equator and b at the poles.
		double num = Math.pow(a * a * c, 2) + Math.pow(b * b * s, 2);
		double den = Math.pow(a * c, 2) + Math.pow(b * s, 2);
		return Math.sqrt(num / den);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Ellipsoid))
			return false;
		Ellipsoid e = (Ellipsoid) o;
		// The name is not compared, so ellipsoids with the same axis and flattening are equal
		// under any name.
		return a == e.a && f == e.f;
	}

	@Override
	public int hashCode() {
		// The hash uses only the two fields that equals compares, so equal ellipsoids hash alike.
		long h = Double.doubleToLongBits(a) * 31 + Double.doubleToLongBits(f);
		return (int) (h ^ (h >>> 32));
	}

	@Override
	public String toString() {
		return name;
	}
}
