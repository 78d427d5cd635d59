package gr.cydetro.math.filter;

/**
 * Maps the completion of an animation (0..1) to the fraction of the way to show (easing).
 */
public interface AlphaFilter {

	/**
	 * Both filters here map 0 to 0 and 1 to 1, so an animation ends exactly on its target.
	 */
	float filter(float alpha);
}
