/*
 * A pair of ints compared by value; equals and hashCode use both parts, e.g. (1, 2) hashes to 1 *
 * 31 + 2 = 33.
 */
package gr.cydetro.math.linalg;

/**
 * A 2-component vector of ints, e.g. a screen pixel.
 */
public class Vec2i {

	private int x;
	private int y;

	public Vec2i() {
	}

	public Vec2i(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public int x() {
		return x;
	}

	public int y() {
		return y;
	}

	public void set(int x, int y) {
		this.x = x;
		this.y = y;
	}

	@Override
	public boolean equals(Object o) {
		return o instanceof Vec2i && ((Vec2i) o).x == x && ((Vec2i) o).y == y;
	}

	@Override
	public int hashCode() {
		return x * 31 + y;
	}

	@Override
	public String toString() {
		return "(" + x + ", " + y + ")";
	}
}
