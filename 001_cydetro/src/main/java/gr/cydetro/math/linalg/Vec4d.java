package gr.cydetro.math.linalg;

/**
 * A 4-component vector of doubles. Used as a plane a*x + b*y + c*z + d = 0 (components a, b, c, d).
 */
public class Vec4d {

	private final double[] v = new double[4];

	public Vec4d() {
	}

	public Vec4d(double a, double b, double c, double d) {
		set(a, b, c, d);
	}

	/**
	 * Index 0..3 maps to a, b, c, d. Other indices throw from the array.
	 */
	public double get(int i) {
		return v[i];
	}

	public void set(int i, double value) {
		v[i] = value;
	}

	public void set(double a, double b, double c, double d) {
		v[0] = a;
		v[1] = b;
		v[2] = c;
		v[3] = d;
	}

	/** @return the plane normal (a, b, c) */
	public Vec3d getNormal() {
		return new Vec3d(v[0], v[1], v[2]);
	}

	/**
	 * @return the point of the plane closest to the origin, -d * n / |n|^2; the origin for a
	 *         plane with a zero normal
	 */
	public Vec3d getPoint() {
		// Example: plane (0, 2, 0, -4), that is 2y = 4, gives n2 = 4, s = 1 and point (0, 2, 0).
		double n2 = v[0] * v[0] + v[1] * v[1] + v[2] * v[2];
		if (n2 == 0)
			return new Vec3d();
		double s = -v[3] / n2;
		return new Vec3d(v[0] * s, v[1] * s, v[2] * s);
	}

	@Override
	public String toString() {
		return "(" + v[0] + ", " + v[1] + ", " + v[2] + ", " + v[3] + ")";
	}
}
