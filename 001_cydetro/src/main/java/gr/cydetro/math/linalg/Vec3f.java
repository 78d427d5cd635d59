/*
 * A vector of three floats. set, add, sub and normalize change this instance, while minus and
 * addScaled return a new vector and leave both operands as they were.
 */
package gr.cydetro.math.linalg;

/**
 * A 3-component vector of floats.
 */
public class Vec3f {

	private float x;
	private float y;
	private float z;

	public Vec3f() {
	}

	public Vec3f(Vec3f v) {
		this(v.x, v.y, v.z);
	}

	public Vec3f(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public float x() {
		return x;
	}

	public float y() {
		return y;
	}

	public float z() {
		return z;
	}

	/**
	 * Index 0, 1 or 2 selects x, y or z; any other index throws.
	 */
	public float get(int i) {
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

	public void setX(float x) {
		this.x = x;
	}

	public void setY(float y) {
		this.y = y;
	}

	public void setZ(float z) {
		this.z = z;
	}

	public void set(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	public void set(Vec3f v) {
		set(v.x, v.y, v.z);
	}

	public void add(Vec3f v) {
		x += v.x;
		y += v.y;
		z += v.z;
	}

	public void sub(Vec3f v) {
		x -= v.x;
		y -= v.y;
		z -= v.z;
	}

	public void sub(Vec3f a, Vec3f b) {
		set(a.x - b.x, a.y - b.y, a.z - b.z);
	}

	public Vec3f minus(Vec3f v) {
		return new Vec3f(x - v.x, y - v.y, z - v.z);
	}

	public Vec3f addScaled(float s, Vec3f v) {
		return new Vec3f(x + s * v.x, y + s * v.y, z + s * v.z);
	}

	public float dot(Vec3f v) {
		return x * v.x + y * v.y + z * v.z;
	}

	/**
	 * The squares are summed in float, then the root is taken in double and cast back to float.
	 */
	public float length() {
		return (float) Math.sqrt(x * x + y * y + z * z);
	}

	/**
	 * A zero vector is left as it is rather than divided by zero.
	 */
	public void normalize() {
		float len = length();
		if (len == 0)
			return;
		x /= len;
		y /= len;
		z /= len;
	}

	/**
	 * Each float widens to double exactly.
	 */
	public Vec3d toDouble() {
		return new Vec3d(x, y, z);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Vec3f))
			return false;
		Vec3f v = (Vec3f) o;
		return x == v.x && y == v.y && z == v.z;
	}

	@Override
	public int hashCode() {
		// Mixes the raw bit patterns of x, y and z with a factor of 31.
		return (Float.floatToIntBits(x) * 31 + Float.floatToIntBits(y)) * 31 + Float.floatToIntBits(z);
	}

	@Override
	public String toString() {
		return "(" + x + ", " + y + ", " + z + ")";
	}
}
