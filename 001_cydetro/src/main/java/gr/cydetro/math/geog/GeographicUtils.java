package gr.cydetro.math.geog;

import gr.cydetro.math.linalg.Vec3i;

/**
 * Helpers for geographic coordinates.
 */
public final class GeographicUtils {

	private GeographicUtils() {
	}

	/**
	 * Splits decimal degrees into whole degrees, minutes and seconds (seconds rounded). A
	 * negative angle gives negative parts.
	 */
	public static Vec3i decimalTodms(double degrees) {
		// The parts are computed from the absolute value, and then each one takes the sign.
		int sign = degrees < 0 ? -1 : 1;
		// Rounding the total seconds first lets it carry: 10.99999 gives 11° 0' 0", not 10° 59'
		// 60".
		long totalSeconds = Math.round(Math.abs(degrees) * 3600);
		int d = (int) (totalSeconds / 3600);
		int m = (int) ((totalSeconds % 3600) / 60);
		int s = (int) (totalSeconds % 60);
		return new Vec3i(sign * d, sign * m, sign * s);
	}
}
