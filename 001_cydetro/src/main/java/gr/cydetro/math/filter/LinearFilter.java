package gr.cydetro.math.filter;

/**
 * No easing: the fraction shown is the completion.
 */
public class LinearFilter implements AlphaFilter {

	public LinearFilter() {
	}

	public float filter(float alpha) {
		// Values outside 0..1 pass through unchanged, with no clamping.
		return alpha;
	}
}
