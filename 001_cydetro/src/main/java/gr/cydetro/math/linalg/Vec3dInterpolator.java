package gr.cydetro.math.linalg;

/**
 * Linear interpolation between two Vec3d points: after setup(from, to), interpolate(alpha) gives
 * from + alpha * (to - from), which value() then returns until the next interpolate.
 */
public class Vec3dInterpolator {

	private final Vec3d from = new Vec3d();
	private final Vec3d delta = new Vec3d();
	private Vec3d value = new Vec3d();

	public Vec3dInterpolator() {
	}

	/**
	 * Copies from and stores to - from, so later changes to the arguments have no effect. value
	 * starts at from.
	 */
	public void setup(Vec3d from, Vec3d to) {
		this.from.set(from);
		this.delta.sub(to, from);
		this.value = new Vec3d(from);
	}

	public Vec3d interpolate(float alpha) {
		// Each call makes a new Vec3d, so vectors returned earlier keep their values. alpha is not
		// clamped, and values above 1 extrapolate past to. Example: (0,0,0) to (10,0,0) at 0.25
		// gives (2.5,0,0).
		value = from.addScaled(alpha, delta);
		return value;
	}

	public Vec3d value() {
		return value;
	}
}
