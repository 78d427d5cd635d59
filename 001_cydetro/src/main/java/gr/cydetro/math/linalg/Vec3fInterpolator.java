/*
 * Linear interpolation between two Vec3f: setup stores the start and the difference, and each
 * interpolate(alpha) returns a new vector, with 0 giving the start and 1 the end.
 */
package gr.cydetro.math.linalg;

/**
 * Linear interpolation between two Vec3f points, like {@link Vec3dInterpolator}.
 */
public class Vec3fInterpolator {

	private final Vec3f from = new Vec3f();
	private final Vec3f delta = new Vec3f();
	private Vec3f value = new Vec3f();

	public Vec3fInterpolator() {
	}

	public void setup(Vec3f from, Vec3f to) {
		this.from.set(from);
		this.delta.sub(to, from);
		this.value = new Vec3f(from);
	}

	public Vec3f interpolate(float alpha) {
		value = from.addScaled(alpha, delta);
		return value;
	}

	public Vec3f value() {
		return value;
	}
}
