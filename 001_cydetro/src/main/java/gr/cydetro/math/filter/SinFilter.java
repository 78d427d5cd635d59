package gr.cydetro.math.filter;

/**
 * Sine easing: starts and ends slowly, (1 - cos(PI * alpha)) / 2; 0 maps to 0 and 1 to 1.
 */
public class SinFilter implements AlphaFilter {

	public SinFilter() {
	}

	public float filter(float alpha) {
		// Example: 0.5 gives (1 - cos(PI/2)) / 2 = 0.5, and 0.25 gives about 0.146.
		return (float) ((1 - Math.cos(Math.PI * alpha)) / 2);
	}
}
