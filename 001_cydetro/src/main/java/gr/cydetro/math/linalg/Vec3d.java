package gr.cydetro.math.linalg;

/**
 * A 3-component vector of doubles. Methods named after an operation (sub, add, normalize, set)
 * change this vector; minus, addScaled and cross return a new one.
 */
public class Vec3d {

	/** The origin (0,0,0); must not be changed. */
	public static final Vec3d ORIGIN = new Vec3d(0, 0, 0);

	/** The unit vector along +Y; must not be changed. */
	public static final Vec3d Y_AXIS = new Vec3d(0, 1, 0);

	private double x;
	private double y;
	private double z;

	public Vec3d() {
	}

	public Vec3d(Vec3d v) {
		this(v.x, v.y, v.z);
	}

	public Vec3d(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public double x() {
		return x;
	}

	public double y() {
		return y;
	}

	public double z() {
		return z;
	}

	/**
	 * Index 0, 1 or 2 gives x, y or z. Any other index throws IndexOutOfBoundsException.
	 */
	public double get(int i) {
		switch (i) {
		case 0:
			return x;
		case 1:
			return y;
		case 2:
			return z;
		default:
			throw new IndexOutOfBoundsException("" + i);
		}
	}

	/**
	 * Same index rule as get.
	 */
	public void set(int i, double value) {
		switch (i) {
		case 0:
			x = value;
			break;
		case 1:
			y = value;
			break;
		case 2:
			z = value;
			break;
		default:
			throw new IndexOutOfBoundsException("" + i);
		}
	}

	public void setX(double x) {
		this.x = x;
	}

	public void setY(double y) {
		this.y = y;
	}

	public void setZ(double z) {
		this.z = z;
	}

	public void set(double x, double y, double z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/**
	 * Copies the components, so later changes to v do not affect this vector.
	 */
	public void set(Vec3d v) {
		set(v.x, v.y, v.z);
	}

	/** this = this + v */
	public void add(Vec3d v) {
		x += v.x;
		y += v.y;
		z += v.z;
	}

	/** this = a + b */
	public void add(Vec3d a, Vec3d b) {
		set(a.x + b.x, a.y + b.y, a.z + b.z);
	}

	/** this = this - v */
	public void sub(Vec3d v) {
		x -= v.x;
		y -= v.y;
		z -= v.z;
	}

	/** this = a - b */
	public void sub(Vec3d a, Vec3d b) {
		set(a.x - b.x, a.y - b.y, a.z - b.z);
	}

	/** this = this * s */
	public void scale(double s) {
		x *= s;
		y *= s;
		z *= s;
	}

	/** @return a new vector this + v */
	public Vec3d plus(Vec3d v) {
		return new Vec3d(x + v.x, y + v.y, z + v.z);
	}

	/** @return a new vector this - v */
	public Vec3d minus(Vec3d v) {
		return new Vec3d(x - v.x, y - v.y, z - v.z);
	}

	/** @return a new vector this * s */
	public Vec3d times(double s) {
		return new Vec3d(x * s, y * s, z * s);
	}

	/** @return a new vector this + s * v */
	public Vec3d addScaled(double s, Vec3d v) {
		// Example: (1,2,3).addScaled(2, (0,1,0)) = (1,4,3). Neither this nor v changes.
		return new Vec3d(x + s * v.x, y + s * v.y, z + s * v.z);
	}

	/** @return a new vector this x v */
	public Vec3d cross(Vec3d v) {
		// Right-handed: (1,0,0) x (0,1,0) = (0,0,1).
		return new Vec3d(y * v.z - z * v.y, z * v.x - x * v.z, x * v.y - y * v.x);
	}

	public double dot(Vec3d v) {
		return x * v.x + y * v.y + z * v.z;
	}

	public double lengthSquared() {
		return x * x + y * y + z * z;
	}

	public double length() {
		return Math.sqrt(lengthSquared());
	}

	/** Makes this vector unit length; a zero vector stays zero. */
	public void normalize() {
		// Only an exactly zero length is skipped. Any nonzero length is divided out.
		double len = length();
		if (len == 0)
			return;
		x /= len;
		y /= len;
		z /= len;
	}

	/**
	 * Narrowing to float loses precision, and magnitudes beyond float range become infinity.
	 */
	public Vec3f toFloat() {
		return new Vec3f((float) x, (float) y, (float) z);
	}

	public Vec3d copy() {
		return new Vec3d(this);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Vec3d))
			return false;
		Vec3d v = (Vec3d) o;
		// Exact comparison with no tolerance, so vectors reached by different arithmetic may
		// differ.
		return x == v.x && y == v.y && z == v.z;
	}

	@Override
	public int hashCode() {
		// Mixes the raw bit patterns of all three components, then folds the 64 bits to 32.
		long h = Double.doubleToLongBits(x);
		h = h * 31 + Double.doubleToLongBits(y);
		h = h * 31 + Double.doubleToLongBits(z);
		return (int) (h ^ (h >>> 32));
	}

	@Override
	public String toString() {
		return "(" + x + ", " + y + ", " + z + ")";
	}
}
