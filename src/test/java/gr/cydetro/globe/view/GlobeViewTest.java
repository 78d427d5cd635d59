/*
 * GlobeView.goTo takes an altitude plus a longitude and latitude in radians, and sends one event
 * carrying the new viewpoint to its listeners. applyTo then places a camera that looks at the
 * globe centre. The second test covers latitude clamping, longitude wrapping, and resetView
 * restoring DEFAULT_ALTITUDE.
 */
package gr.cydetro.globe.view;

import static org.junit.jupiter.api.Assertions.*;

import gr.cydetro.globe.Globe;
import gr.cydetro.math.geog.GeodeticCoords;
import gr.cydetro.math.geog.coordConverters.Ellipsoid;
import gr.cydetro.math.linalg.Vec3d;
import gr.cydetro.viewer3d.Camera;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The globe's view, as GlobeCurtain moves it and GlobeViewListener follows it. */
class GlobeViewTest
{
	@Test
	void goToMovesTheEyeTellsTheListenersAndPointsTheCameraAtTheCentre()
	{
		Globe globe = new Globe(Ellipsoid.ELLIPSOID_WGS84);
		GlobeView view = new GlobeView(globe);
		List<GeodeticCoords> seen = new ArrayList<GeodeticCoords>();
		view.addViewListener(e -> seen.add(e.getViewPoint()));

		view.goTo(1.0E6, Math.toRadians(23.7), Math.toRadians(38.0));

		assertEquals(1, seen.size());
		GeodeticCoords eye = seen.get(0);
		assertEquals(Math.toRadians(23.7), eye.longitude(), 1e-12);
		assertEquals(Math.toRadians(38.0), eye.latitude(), 1e-12);
		assertEquals(1.0E6, eye.heightAboveEllipsoidSurface(globe.getEllipsoid()), 1e-6);

		Camera camera = new Camera();
		camera.setViewport(800, 600);
		view.applyTo(camera);
		// The direction to the centre is the negated camera position, normalised, so a dot product
		// of 1 means the camera looks straight at the origin.
		Vec3d toCentre = camera.position().times(-1);
		toCentre.normalize();
		Vec3d dir = camera.viewDirection();
		assertEquals(1.0, dir.dot(toCentre), 1e-9);
		GeodeticCoords back = globe.toGeodetic(camera.position());
		assertEquals(Math.toRadians(23.7), back.longitude(), 1e-9);
		// The far clip must exceed the camera's distance from the origin.
		assertTrue(camera.farClip() > camera.position().length(), "the globe lies within the far plane");
	}

	@Test
	void latitudeIsClampedAtThePolesAndLongitudeWrapped()
	{
		GlobeView view = new GlobeView(new Globe(Ellipsoid.ELLIPSOID_WGS84));
		// A latitude of 2.0 rad exceeds π/2 and is clamped to it, while a longitude of 3π wraps to
		// ±π, so only its absolute value is compared.
		view.goTo(5000, 3 * Math.PI, 2.0);
		assertEquals(Math.PI / 2, view.getViewpoint().latitude(), 1e-12);
		assertEquals(Math.PI, Math.abs(view.getViewpoint().longitude()), 1e-9);
		view.resetView();
		assertEquals(GlobeView.DEFAULT_ALTITUDE, view.getAltitude());
	}
}
