/*
 * Supplies an empty renderFinished, so subclasses override it only when they need it.
 */
package gr.cydetro.map.rendering;

public abstract class RenderingThreadAdapter implements RenderingThreadListener {

	public void renderFinished(RenderingThread thread) {
		
	}

}
