/*
 * Checks culling for a camera at height 100 with clip planes 1 and 5000. It tests points, spheres
 * given by a radius, and eight-corner boxes in front of, behind, beside and beyond the view.
 */
package gr.cydetro.viewer3d;

import static org.junit.jupiter.api.Assertions.*;

import gr.cydetro.math.linalg.Vec3d;

import org.junit.jupiter.api.Test;

/** Frustum culling of terrain tiles and point features. */
class ViewInfoTest
{
	@Test
	void cullsWhatLiesBehindBesideOrBeyondTheCamera()
	{
		Camera c = new Camera();
		c.setViewport(400, 300);
		c.setClipPlanes(1, 5000);
		c.setupCamera(new Vec3d(0, 100, 0), new Vec3d(0, 0, 0)); // looking along -z
		ViewInfo vi = new ViewInfo(c);

		assertTrue(vi.isPointInFrustum(new Vec3d(0, 100, -50), 0));
		assertFalse(vi.isPointInFrustum(new Vec3d(0, 100, 50), 0), "behind");
		assertFalse(vi.isPointInFrustum(new Vec3d(0, 100, -6000), 0), "beyond the far plane");
		// The centre is 30 behind the camera, but the radius of 40 reaches 10 in front of it, past
		// the near plane at 1.
		assertTrue(vi.isPointInFrustum(new Vec3d(0, 100, 30), 40), "a sphere reaching into the view");

		assertTrue(vi.isBoxInFrustum(box(-10, 90, -60, 20)));
		assertFalse(vi.isBoxInFrustum(box(1000, 90, -60, 20)), "far to the right");
		// The box spans x from -1000 to 1000. Every corner lies outside the side planes, yet the
		// box crosses the view, so it must not be rejected.
		assertTrue(vi.isBoxInFrustum(box(-1000, 90, -100, 2000)), "a box wider than the view");
	}

	/**
	 * Bits 0, 1 and 2 of i choose whether size is added to x, y and z. i from 0 to 7 thus gives
	 * the eight corners of an axis-aligned cube.
	 */
	private static Vec3d[] box(double x, double y, double z, double size)
	{
		Vec3d[] v = new Vec3d[8];
		for (int i = 0; i < 8; i++)
			v[i] = new Vec3d(x + ((i & 1) == 0 ? 0 : size), y + ((i & 2) == 0 ? 0 : size), z + ((i & 4) == 0 ? 0 : size));
		return v;
	}
}
