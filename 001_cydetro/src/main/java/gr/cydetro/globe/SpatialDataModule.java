package gr.cydetro.globe;

import gr.cydetro.viewer3d.GLHandle;

/**
 * Draws data of its own on a globe; attached to a GlobeRenderer, which calls it after the globe itself.
 */
public interface SpatialDataModule {

	/**
	 * Called from GlobeRenderer.render after the globe, with the camera already applied.
	 */
	void render(GLHandle handle, GlobeRenderer renderer);

	void dispose();
}
