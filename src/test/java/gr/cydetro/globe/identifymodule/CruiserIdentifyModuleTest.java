/*
 * Builds a globe renderer, a map with one point layer, and a camera aimed by the globe view, then
 * asks CruiserIdentifyModule to identify the feature at the centre of the viewport. The only
 * feature lies at the antipode of the spot looked at, behind the globe, so nothing may be
 * identified.
 */
package gr.cydetro.globe.identifymodule;

import static org.junit.jupiter.api.Assertions.*;

import gr.cydetro.globe.Globe;
import gr.cydetro.globe.GlobeRenderer;
import gr.cydetro.map.model.GeographicFeatureArray;
import gr.cydetro.map.model.Map;
import gr.cydetro.map.model.PointLayer;
import gr.cydetro.map.model.Region;
import gr.cydetro.map.model.geofeature.Point;
import gr.cydetro.map.model.loader.MemoryDataLoader;
import gr.cydetro.math.geog.coordConverters.Ellipsoid;
import gr.cydetro.math.geog.coordConverters.Projection;
import gr.cydetro.viewer3d.Camera;

import org.junit.jupiter.api.Test;

/** The globe's identify box, for the point feature under the mouse. */
class CruiserIdentifyModuleTest
{
	@Test
	void aFeatureOnTheFarSideOfTheGlobeIsNotIdentified()
	{
		GlobeRenderer renderer = new GlobeRenderer(new Globe(Ellipsoid.ELLIPSOID_WGS84));
		renderer.setProjection(new Projection());
		GeographicFeatureArray features = new GeographicFeatureArray();
		// Longitude 23.7 − 180 = −156.3 and latitude −38.0 give the point opposite (23.7, 38.0).
		features.add(new Point(23.7 - 180, -38.0)); // the antipode of the point looked at
		PointLayer layer = new PointLayer();
		layer.setGeographicDataLoader(new MemoryDataLoader(features));
		Region root = new Region("root");
		root.addLayer(layer);
		Map map = new Map(root);
		map.setActiveRegion(root);
		// goTo takes the altitude followed by longitude and latitude in radians; the camera then
		// copies the view through applyTo.
		renderer.getView().goTo(1.0E6, Math.toRadians(23.7), Math.toRadians(38.0));
		Camera camera = new Camera();
		camera.setViewport(800, 600);
		renderer.getView().applyTo(camera);

		// Pixel (400, 300) is the centre of the 800×600 viewport.
		assertNull(new CruiserIdentifyModule(renderer, map).identify(camera, new java.awt.Point(400, 300)));
	}
}
