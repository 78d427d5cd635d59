package gr.cydetro.math.linalg;

/**
 * A plane given by a normal and a point on it. The default plane is the ground plane y = 0
 * (normal +Y through the origin). Normal and point are copied in and out.
 */
public class Plane {

	private final Vec3d normal = new Vec3d(0, 1, 0);
	private final Vec3d point = new Vec3d();

	public Plane() {
	}

	public Plane(Vec3d normal, Vec3d point) {
		setNormal(normal);
		setPoint(point);
	}

	public Vec3d getNormal() {
		return new Vec3d(normal);
	}

	public void setNormal(Vec3d normal) {
		this.normal.set(normal);
	}

	public Vec3d getPoint() {
		return new Vec3d(point);
	}

	public void setPoint(Vec3d point) {
		this.point.set(point);
	}

	/**
	 * Intersects the line origin + t * direction with this plane and moves origin onto the
	 * intersection.
	 * 
	 * @return false, leaving origin unchanged, if the line is parallel to the plane
	 */
	public boolean intersectRay(Vec3d origin, Vec3d direction) {
		// Only an exactly parallel line is rejected.
		double denom = normal.dot(direction);
		if (denom == 0)
			return false;
		// t may be negative, which places the point behind origin. Example: normal (0,1,0) through
		// (0,0,0), origin (0,10,0) and direction (0,-2,0) give t = -10 / -2 = 5, so origin becomes
		// (0,0,0).
		double t = normal.dot(point.minus(origin)) / denom;
		origin.set(origin.addScaled(t, direction));
		return true;
	}
}
