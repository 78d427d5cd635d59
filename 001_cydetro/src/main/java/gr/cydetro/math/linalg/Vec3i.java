/*
 * Three ints kept in an array; an index outside 0..2 throws ArrayIndexOutOfBoundsException, and
 * without equals or hashCode, instances compare by identity.
 */
package gr.cydetro.math.linalg;

/**
 * A 3-component vector of ints.
 */
public class Vec3i {

	private final int[] v = new int[3];

	public Vec3i() {
	}

	public Vec3i(int x, int y, int z) {
		set(x, y, z);
	}

	public int get(int i) {
		return v[i];
	}

	public void set(int i, int value) {
		v[i] = value;
	}

	public void set(int x, int y, int z) {
		v[0] = x;
		v[1] = y;
		v[2] = z;
	}

	public int x() {
		return v[0];
	}

	public int y() {
		return v[1];
	}

	public int z() {
		return v[2];
	}

	@Override
	public String toString() {
		return "(" + v[0] + ", " + v[1] + ", " + v[2] + ")";
	}
}
