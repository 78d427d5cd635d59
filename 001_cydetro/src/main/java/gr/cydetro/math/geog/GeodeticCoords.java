package gr.cydetro.math.geog;

import gr.cydetro.math.geog.coordConverters.Ellipsoid;

/**
 * A position given by geodetic latitude and longitude (radians) and its distance from the
 * centre of the Earth (metres).
 */
public class GeodeticCoords {

	private final double latitude;
	private final double longitude;
	private final double height;

	/**
	 * @param latitude radians
	 * @param longitude radians
	 * @param height distance from the centre of the Earth, metres
	 */
	public GeodeticCoords(double latitude, double longitude, double height) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.height = height;
	}

	public double latitude() {
		return latitude;
	}

	public double longitude() {
		return longitude;
	}

	/** @return the distance from the centre of the Earth, metres */
	public double height() {
		return height;
	}

	/** @return the height above the surface of the given ellipsoid at this latitude, metres */
	public double heightAboveEllipsoidSurface(Ellipsoid ellipsoid) {
		// This subtracts the radius at this latitude, not the semi-major axis: on WGS84 at the
		// equator, a height of 6378237 m gives 100 m.
		return height - ellipsoid.radiusAt(latitude);
	}

	@Override
	public String toString() {
		// Latitude and longitude are shown in degrees, not the stored radians; height stays in
		// metres.
		return "(" + Math.toDegrees(latitude) + ", " + Math.toDegrees(longitude) + ", " + height + ")";
	}
}
