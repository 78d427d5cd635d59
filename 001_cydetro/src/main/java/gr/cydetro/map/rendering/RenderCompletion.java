package gr.cydetro.map.rendering;

/**
 * The result of an immediate rendering: <code>completed</code> stays true only if all the data
 * of the rendered layers was at hand.
 */
final class RenderCompletion {

	final Renderer2D renderer;
	final Object request;
	/**
	 * Starts true; anything that finds data not at hand sets it to false.
	 */
	boolean completed = true;

	RenderCompletion(Renderer2D renderer, Object request) {
		this.renderer = renderer;
		this.request = request;
	}
}
