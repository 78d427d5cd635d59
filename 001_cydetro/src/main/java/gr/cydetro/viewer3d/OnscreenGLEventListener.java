/*
 * Draws a viewer's scene on its on-screen canvas. init makes the GLHandle that objects draw
 * through and turns on depth testing. display loads the camera's projection and model-view
 * matrices, then initialises each object once and draws it. It then stores the depth under the
 * mouse in the viewer. reshape keeps the camera's viewport at the canvas size.
 */
package gr.cydetro.viewer3d;

import gr.cydetro.math.linalg.Mat4d;
import gr.cydetro.math.linalg.Vec3d;

import java.nio.FloatBuffer;

import javax.media.opengl.GL;
import javax.media.opengl.GLAutoDrawable;
import javax.media.opengl.GLEventListener;

import com.sun.opengl.util.BufferUtil;

/**
 * Draws the scene objects of a Viewer3D on its on-screen canvas with the viewer's active camera.
 */
public class OnscreenGLEventListener implements GLEventListener {

	private final Viewer3D viewer;
	private GLHandle handle;
	private final Mat4d matrix = new Mat4d();
	private final double[] values = new double[16];
	/**
	 * A one-float buffer reused by every display call for the depth read.
	 */
	final FloatBuffer depth = BufferUtil.newFloatBuffer(1);

	OnscreenGLEventListener(Viewer3D viewer) {
		this.viewer = viewer;
	}

	public void init(GLAutoDrawable drawable) {
		handle = new GLHandle(viewer, drawable);
		GL gl = drawable.getGL();
		gl.glEnable(GL.GL_DEPTH_TEST);
		gl.glClearColor(0, 0, 0, 1);
	}

	public void display(GLAutoDrawable drawable) {
		GL gl = drawable.getGL();
		Camera camera = viewer.getActiveCamera();
		gl.glViewport(0, 0, camera.getViewWidth(), camera.getViewHeight());
		gl.glClear(GL.GL_COLOR_BUFFER_BIT | GL.GL_DEPTH_BUFFER_BIT);
		gl.glMatrixMode(GL.GL_PROJECTION);
		camera.getProjectionMatrix(matrix);
		matrix.getColumnMajorData(values);
		gl.glLoadMatrixd(values, 0);
		gl.glMatrixMode(GL.GL_MODELVIEW);
		camera.getModelViewMatrix(new Vec3d(0, 0, 0), matrix);
		matrix.getColumnMajorData(values);
		gl.glLoadMatrixd(values, 0);
		handle.renderingMode = GL.GL_RENDER;
		for (Object3D o : viewer.getObjects3D()) {
			// The viewer tracks which objects are initialised. Removing an object clears its mark,
			// so adding it again runs initialize again.
			if (!viewer.isInitialized(o)) {
				o.initialize(handle);
				viewer.setInitialized(o);
			}
			// Pushing and popping the matrix around each object stops its transforms from reaching
			// the next object.
			gl.glPushMatrix();
			o.render(handle);
			gl.glPopMatrix();
		}
		// the depth under the mouse, for getZBufferAtMouse
		java.awt.Point m = viewer.mouse;
		if (m != null) {
			depth.clear();
			// GL rows count from the bottom. With a view height of 600, mouse y 0 reads row 599.
			gl.glReadPixels(m.x, camera.getViewHeight() - m.y - 1, 1, 1, GL.GL_DEPTH_COMPONENT, GL.GL_FLOAT, depth);
			viewer.zAtMouse = depth.get(0);
		}
	}

	public void reshape(GLAutoDrawable drawable, int x, int y, int width, int height) {
		viewer.getActiveCamera().setViewport(width, height);
	}

	public void displayChanged(GLAutoDrawable drawable, boolean modeChanged, boolean deviceChanged) {
	}
}
