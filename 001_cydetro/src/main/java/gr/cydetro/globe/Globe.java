package gr.cydetro.globe;

import gr.cydetro.math.geog.GeodeticCoords;
import gr.cydetro.math.geog.coordConverters.Ellipsoid;
import gr.cydetro.math.linalg.Vec3d;

/**
 * The Earth as an ellipsoid. Scene coordinates are Earth-centred, in metres, with y towards the north
 * pole and z towards longitude 0 on the equator.
 */
public class Globe {

	private final Ellipsoid ellipsoid;

	public Globe(Ellipsoid ellipsoid) {
		this.ellipsoid = ellipsoid;
	}

	public Ellipsoid getEllipsoid() {
		return ellipsoid;
	}

	/** The scene point at the given latitude and longitude (radians), <code>height</code> metres above the surface. */
	public Vec3d toCartesian(double latitude, double longitude, double height) {
		// Height is added along the radius.
		double r = ellipsoid.radiusAt(latitude) + height;
		double c = Math.cos(latitude);
		// Latitude 0 and longitude 0 give (0, 0, r), and longitude π/2 gives (r, 0, 0).
		return new Vec3d(r * c * Math.sin(longitude), r * Math.sin(latitude), r * c * Math.cos(longitude));
	}

	/** The geodetic position of a scene point (height = distance from the centre). */
	public GeodeticCoords toGeodetic(Vec3d p) {
		double horizontal = Math.sqrt(p.x() * p.x() + p.z() * p.z());
		// Longitude is measured from +z toward +x. The third value is the distance from the
		// centre, not the height passed to toCartesian.
		return new GeodeticCoords(Math.atan2(p.y(), horizontal), Math.atan2(p.x(), p.z()), p.length());
	}
}
