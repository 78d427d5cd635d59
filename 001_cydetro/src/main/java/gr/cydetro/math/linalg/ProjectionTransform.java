package gr.cydetro.math.linalg;

import java.awt.Dimension;

/**
 * Maps between window and space coordinates through the OpenGL model-view and projection
 * matrices.
 */
public class ProjectionTransform {

	private ProjectionTransform() {
	}

	/**
	 * Unprojects a window pixel (origin bottom-left, as in OpenGL) at window depth
	 * <code>depth</code> (0 = near plane, 1 = far plane, as the depth buffer holds it) back to
	 * space coordinates, like gluUnProject.
	 * 
	 * @return the point, or null if the matrices cannot be inverted
	 */
	public static Vec3d screenToSpaceCoordinates(Vec2i screen, Mat4d modelView, Mat4d projection,
			Dimension viewport, double depth) {
		Mat4d m = new Mat4d();
		// projection * modelView maps space to clip coordinates, and its inverse maps normalized
		// device coordinates back.
		m.mul(projection, modelView);
		if (!m.invert())
			return null;
		// Maps pixels to [-1, 1] relative to the viewport corner. Example: x = 400 in an 800-wide
		// viewport gives 0.
		double nx = 2.0 * screen.x() / viewport.width - 1.0;
		double ny = 2.0 * screen.y() / viewport.height - 1.0;
		double nz = 2.0 * depth - 1.0;
		Vec4d r = m.xform(nx, ny, nz, 1);
		// Dividing by w leaves homogeneous coordinates. A w of 0 cannot be divided out, so null is
		// returned.
		double w = r.get(3);
		if (w == 0)
			return null;
		return new Vec3d(r.get(0) / w, r.get(1) / w, r.get(2) / w);
	}
}
