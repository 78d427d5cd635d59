package gr.cydetro.viewer3d;

import gr.cydetro.math.linalg.Mat4d;
import gr.cydetro.math.linalg.Vec3d;

/**
 * The view frustum of a camera, as six planes (a, b, c, d with the inside where ax + by + cz + d >= 0),
 * for culling boxes and spheres.
 */
public class ViewInfo {

	private final double[][] planes = new double[6][4];

	public ViewInfo(Camera camera) {
		Mat4d mv = new Mat4d(), p = new Mat4d(), m = new Mat4d();
		camera.getModelViewMatrix(new Vec3d(0, 0, 0), mv);
		camera.getProjectionMatrix(p);
		// The clip matrix is projection times model view, so the planes are expressed in the
		// coordinates the model view takes as input.
		m.mul(p, mv);
		// Gribb/Hartmann: the planes are the 4th row plus or minus each other row of the clip matrix
		for (int i = 0; i < 3; i++) {
			for (int c = 0; c < 4; c++) {
				// Even entries are the left, bottom and near planes (w + x, w + y, w + z). Odd
				// entries are right, top and far (w minus each).
				planes[2 * i][c] = m.get(3, c) + m.get(i, c);
				planes[2 * i + 1][c] = m.get(3, c) - m.get(i, c);
			}
		}
		for (double[] pl : planes) {
			double len = Math.sqrt(pl[0] * pl[0] + pl[1] * pl[1] + pl[2] * pl[2]);
			// Normalising makes distance() a true distance, which the radius test needs. A plane
			// with a zero normal is left unscaled.
			if (len > 0)
				for (int c = 0; c < 4; c++)
					pl[c] /= len;
		}
	}

	private static double distance(double[] pl, Vec3d v) {
		return pl[0] * v.x() + pl[1] * v.y() + pl[2] * v.z() + pl[3];
	}

	/** False only when all eight corners lie outside one plane. */
	public boolean isBoxInFrustum(Vec3d[] corners) {
		// This test is conservative: a box that no single plane rejects counts as inside, even
		// when it lies outside the frustum.
		for (double[] pl : planes) {
			boolean allOut = true;
			for (Vec3d c : corners)
				if (distance(pl, c) >= 0) {
					allOut = false;
					break;
				}
			if (allOut)
				return false;
		}
		return true;
	}

	/** True when the sphere of the given radius around the point reaches into the frustum. */
	public boolean isPointInFrustum(Vec3d point, double radius) {
		for (double[] pl : planes)
			if (distance(pl, point) < -radius)
				return false;
		return true;
	}
}
