/*
 * Draws each point feature of the shown point layers in the active region as a red 5-pixel dot, 50
 * m above the globe. Each point's map coordinates are inverted through the layer's projection, or
 * else the renderer's, to degrees of longitude and latitude. They are then placed on the
 * ellipsoid.
 */
package gr.cydetro.globe.pointmodule;

import gr.cydetro.globe.GlobeRenderer;
import gr.cydetro.globe.SpatialDataModule;
import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.Map;
import gr.cydetro.map.model.Region;
import gr.cydetro.map.model.geofeature.Point;
import gr.cydetro.map.model.viewing.LayerViewingParameters;
import gr.cydetro.map.model.viewing.LayerViewingParametersProvider;
import gr.cydetro.map.rendering.Renderer2D;
import gr.cydetro.math.geog.coordConverters.Projection;
import gr.cydetro.math.linalg.Vec3d;
import gr.cydetro.viewer3d.GLHandle;

import java.awt.geom.Point2D;

import javax.media.opengl.GL;

/**
 * Draws the point features of the visible point layers of a map on a globe.
 */
public class CruiserPointModule implements SpatialDataModule {

	/** Layer type of point layers in the presentation (besides Renderer2D.LAYER_POINT). */
	private static final int LAYER_POINT_PRESENTATION = 128;
	/** Height of the points over the surface, metres, so that the globe does not hide them. */
	private static final double LIFT = 50;

	private final GlobeRenderer renderer;
	private Map map;
	private LayerViewingParametersProvider provider;

	public CruiserPointModule(GlobeRenderer renderer, Map map) {
		this.renderer = renderer;
		this.map = map;
	}

	public void setLayerViewingParametersProvider(LayerViewingParametersProvider provider) {
		this.provider = provider;
		renderer.renderStateChanged();
	}

	boolean isShown(Layer layer) {
		// A layer counts as a point layer when either type bit is set.
		if ((layer.getType() & (Renderer2D.LAYER_POINT | LAYER_POINT_PRESENTATION)) == 0)
			return false;
		// Without a provider every point layer is shown; a layer the provider has no parameters
		// for is shown too.
		if (provider == null)
			return true;
		LayerViewingParameters p = provider.getViewingParameters(layer);
		return p == null || p.isVisible();
	}

	public void render(GLHandle handle, GlobeRenderer renderer) {
		Region region = map == null ? null : map.getActiveRegion();
		Layer[] layers = region == null ? null : region.getLayers();
		if (layers == null)
			return;
		GL gl = handle.getGL();
		gl.glPointSize(5);
		gl.glColor3f(1, 0.2f, 0.2f);
		// One GL_POINTS batch serves all layers; glEnd follows even when no layer is shown.
		gl.glBegin(GL.GL_POINTS);
		Point2D.Double ll = new Point2D.Double();
		for (Layer layer : layers) {
			if (!isShown(layer))
				continue;
			Projection projection = layer.getProjection() != null ? layer.getProjection() : renderer.getProjection();
			if (projection == null)
				continue;
			for (int i = 0; i < layer.size(); i++) {
				Object item = layer.get(i);
				if (!(item instanceof Point))
					continue;
				// ll receives longitude in x and latitude in y, in degrees, as the toCartesian
				// call below reads them.
				projection.inverse(((Point) item).getX(), ((Point) item).getY(), ll);
				// Uses the renderer passed in, which shadows the field; LIFT keeps the dot above
				// the surface so the textured globe does not cover it.
				Vec3d v = renderer.getGlobe().toCartesian(Math.toRadians(ll.y), Math.toRadians(ll.x), LIFT);
				gl.glVertex3d(v.x(), v.y(), v.z());
			}
		}
		gl.glEnd();
	}

	public void dispose() {
		map = null;
		provider = null;
	}
}
