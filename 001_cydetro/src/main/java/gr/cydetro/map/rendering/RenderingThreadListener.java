/*
 * Callback that RenderingThread.fireRenderFinished calls on every registered listener, passing the
 * rendering thread itself.
 */
package gr.cydetro.map.rendering;

public interface RenderingThreadListener {

	void renderFinished(RenderingThread thread);

}
