/*
 * Intersects the four corner rays of the camera frustum with a default Plane and checks the
 * returned corner points. Looking straight down gives a rectangle centred under the camera. A
 * nearly level pitch gives null for the corners whose rays point above the horizon.
 */
package gr.cydetro.earthmodel;

import static org.junit.jupiter.api.Assertions.*;

import gr.cydetro.math.linalg.Plane;
import gr.cydetro.math.linalg.Vec3d;
import gr.cydetro.viewer3d.Camera;

import org.junit.jupiter.api.Test;

/** The ground footprint of the 3-D view, as MapViewerViewSource gets it for the 2-D map. */
class FrustumIntersectorTest
{
	/**
	 * The camera sits at x 100, height 1000 on y, and z 200, with a 400×300 viewport; pitch and
	 * yaw are the first two rotation components.
	 */
	private static Camera camera(double pitch, double yaw)
	{
		Camera c = new Camera();
		c.setViewport(400, 300);
		c.setupCamera(new Vec3d(100, 1000, 200), new Vec3d(pitch, yaw, 0));
		return c;
	}

	@Test
	void lookingStraightDownGivesARectangleAroundThePointBelowNorthUp()
	{
		Camera c = camera(Math.PI / 2, 0);
		Vec3d[] p = FrustumIntersector.getFrustumPlaneIntersectionPoints(c, new Plane());
		// At height 1000 the half-height on the ground is 1000·tan(fovY/2), and the half-width
		// scales that by the aspect ratio; corners are checked within 2%.
		double halfHeight = 1000 * Math.tan(c.fovY() / 2);
		double halfWidth = halfHeight * c.aspectRatio();
		// Every corner lies at y 0, the default plane.
		for (Vec3d v : p)
			assertEquals(0, v.y(), 1e-6);
		// order: top-left, bottom-left, bottom-right, top-right; the top of the screen is -z
		assertEquals(100 - halfWidth, p[0].x(), halfWidth * 0.02);
		assertEquals(200 - halfHeight, p[0].z(), halfHeight * 0.02);
		assertEquals(200 + halfHeight, p[1].z(), halfHeight * 0.02);
		assertEquals(100 + halfWidth, p[2].x(), halfWidth * 0.02);
		assertEquals(100 + halfWidth, p[3].x(), halfWidth * 0.02);
		assertTrue(p[3].z() < 200);
	}

	@Test
	void cornersAboveTheHorizonHaveNoGroundPoint()
	{
		// At a pitch of 0.1 rad, the top corners (0 and 3) miss the plane and the bottom ones hit
		// it.
		Vec3d[] p = FrustumIntersector.getFrustumPlaneIntersectionPoints(camera(0.1, 0), new Plane());
		assertNull(p[0]);
		assertNull(p[3]);
		assertNotNull(p[1]);
		assertNotNull(p[2]);
		assertTrue(p[1].z() < 200, "the camera looks along -z");
	}
}
