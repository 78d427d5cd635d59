package gr.cydetro.viewer3d;

import java.awt.GraphicsDevice;

import javax.media.opengl.GLCanvas;
import javax.media.opengl.GLCapabilities;
import javax.media.opengl.GLCapabilitiesChooser;
import javax.media.opengl.GLContext;

/**
 * The hidden canvas of the event handler, sharing the on-screen canvas' context, on which input is
 * replayed for picking.
 */
class MyGLCanvas extends GLCanvas {

	private static final long serialVersionUID = 1L;

	/**
	 * Passing shareWith makes this canvas share textures and display lists with the on-screen
	 * canvas' context.
	 */
	MyGLCanvas(GLCapabilities capabilities, GLCapabilitiesChooser chooser, GLContext shareWith, GraphicsDevice device) {
		super(capabilities, chooser, shareWith, device);
	}
}
