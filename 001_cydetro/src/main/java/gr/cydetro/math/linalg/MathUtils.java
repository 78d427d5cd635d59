package gr.cydetro.math.linalg;

/**
 * Small numeric helpers for the 3-D code (angles in radians).
 */
public final class MathUtils {

	private static final float TWO_PI = (float) (2 * Math.PI);

	private MathUtils() {
	}

	public static double distance(Vec3d a, Vec3d b) {
		return a.minus(b).length();
	}

	public static float distance(Vec3f a, Vec3f b) {
		return a.minus(b).length();
	}

	/**
	 * @return the signed shortest turn from angle <code>from</code> to angle <code>to</code>, in
	 *         [-PI, PI]
	 */
	public static float angleDiff(float from, float to) {
		// Java % keeps the sign of the dividend, so d lies in (-2PI, 2PI) and one shift is enough.
		// Example: from 6.0 to 0.5 gives d = -5.5, which is below -PI, so d becomes about 0.78.
		float d = (to - from) % TWO_PI;
		if (d > Math.PI)
			d -= TWO_PI;
		else if (d < -Math.PI)
			d += TWO_PI;
		return d;
	}

	public static float clamp(float value, float low, float high) {
		return value < low ? low : (value > high ? high : value);
	}

	/**
	 * @return the smallest n with 2^n &gt;= value (0 for values up to 1)
	 */
	public static int log2(int value) {
		int n = 0;
		// n stops at 31, so values above 2^30 return 31 rather than looping. 1 << 31 would be
		// negative.
		while (n < 31 && (1 << n) < value)
			n++;
		return n;
	}

	/** @return 2^n */
	public static int power2(int n) {
		// The shift uses n mod 32, and n = 31 gives Integer.MIN_VALUE.
		return 1 << n;
	}

	/** Radians to degrees. */
	public static double rad2dec(double radians) {
		return Math.toDegrees(radians);
	}
}
