/*
 * Finds the point feature drawn nearest the mouse and labels it. identify walks the active
 * region's layers, skipping hidden layers and non-point items. It turns each point from map
 * coordinates into a globe position and projects that to screen pixels with the camera's matrices.
 * It drops points behind the camera or on the far side of the globe, and keeps the nearest within
 * PICK_RADIUS. render runs identify every frame and draws the box in a temporary orthographic
 * projection, then the two lines through lazily made TextRenderers.
 */
package gr.cydetro.globe.identifymodule;

import gr.cydetro.globe.GlobeRenderer;
import gr.cydetro.globe.SpatialDataModule;
import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.Map;
import gr.cydetro.map.model.Region;
import gr.cydetro.map.model.geofeature.GeographicFeature;
import gr.cydetro.map.model.geofeature.Point;
import gr.cydetro.map.model.viewing.LayerViewingParameters;
import gr.cydetro.math.geog.coordConverters.Projection;
import gr.cydetro.math.linalg.Mat4d;
import gr.cydetro.math.linalg.Vec3d;
import gr.cydetro.math.linalg.Vec4d;
import gr.cydetro.viewer3d.Camera;
import gr.cydetro.viewer3d.GLHandle;

import java.awt.Color;
import java.awt.Font;
import java.awt.geom.Point2D;
import java.util.HashMap;

import javax.media.opengl.GL;

import com.sun.opengl.util.j2d.TextRenderer;

/**
 * Identifies on a globe the point feature under the mouse: a box with the feature's name (first font)
 * and its layer's name (second font) is drawn beside it.
 */
public class CruiserIdentifyModule implements SpatialDataModule {

	/** How near the mouse a feature must be drawn, pixels. */
	static final int PICK_RADIUS = 6;

	private final GlobeRenderer renderer;
	private Map map;
	private boolean visible = true;
	/**
	 * Per-layer visibility; a layer with no entry counts as visible.
	 */
	private final HashMap<Layer, LayerViewingParameters> parameters = new HashMap<Layer, LayerViewingParameters>();
	private Color background = Color.white;
	private Font font1 = new Font("SansSerif", Font.BOLD, 12), font2 = new Font("SansSerif", Font.PLAIN, 11);
	private TextRenderer text1, text2;

	public CruiserIdentifyModule(GlobeRenderer renderer, Map map) {
		this.renderer = renderer;
		this.map = map;
	}

	public void setVisible(boolean visible) {
		this.visible = visible;
		renderer.renderStateChanged();
	}

	public void setLayerViewingParameters(Layer layer, LayerViewingParameters p) {
		parameters.put(layer, p);
	}

	public void setBackgroundColor(Color c) {
		background = c;
	}

	public void setFont1(Font f) {
		font1 = f;
		// Cleared so that render makes a TextRenderer with the new font on its next call.
		text1 = null;
	}

	public void setFont2(Font f) {
		font2 = f;
		text2 = null;
	}

	/** A found feature: its name, its layer and where it is drawn. */
	static final class Hit {
		String name, layerName;
		int x, y;
	}

	/** The visible point feature drawn nearest to the mouse, within PICK_RADIUS, or null. */
	Hit identify(Camera camera, java.awt.Point mouse) {
		Region region = map == null ? null : map.getActiveRegion();
		Layer[] layers = region == null ? null : region.getLayers();
		if (layers == null || mouse == null)
			return null;
		Mat4d m = new Mat4d(), mv = new Mat4d();
		camera.getProjectionMatrix(m);
		camera.getModelViewMatrix(new Vec3d(0, 0, 0), mv);
		m.mul(mv);
		Hit best = null;
		// Squared distance, so a feature within 6 pixels qualifies; with <= below, the last of
		// equally near features wins.
		double bestDistance = PICK_RADIUS * PICK_RADIUS;
		Point2D.Double ll = new Point2D.Double();
		for (Layer layer : layers) {
			LayerViewingParameters p = parameters.get(layer);
			if (p != null && !p.isVisible())
				continue;
			// A layer's own projection comes first, then the globe's map projection; with neither
			// the layer is skipped.
			Projection projection = layer.getProjection() != null ? layer.getProjection() : renderer.getProjection();
			if (projection == null)
				continue;
			for (int i = 0; i < layer.size(); i++) {
				Object item = layer.get(i);
				if (!(item instanceof Point))
					continue;
				projection.inverse(((Point) item).getX(), ((Point) item).getY(), ll);
				Vec3d v = renderer.getGlobe().toCartesian(Math.toRadians(ll.y), Math.toRadians(ll.x), 0);
				Vec4d c = m.xform(v.x(), v.y(), v.z(), 1);
				// A non-positive w puts the point at or behind the eye plane, where the
				// perspective divide below has no meaning.
				if (c.get(3) <= 0)
					continue;
				Vec4d e = mv.xform(v.x(), v.y(), v.z(), 1), n = mv.xform(v.x(), v.y(), v.z(), 0);
				// e is the point in eye space and n its outward direction from the centre in eye
				// space; a non-negative dot product means the surface there faces away from the
				// eye, so the point is on the hidden side of the globe.
				if (e.get(0) * n.get(0) + e.get(1) * n.get(1) + e.get(2) * n.get(2) >= 0)
					continue;
				// Normalised device coordinates become pixels, with y flipped to grow downward
				// like the mouse: NDC (0, 0.5) in an 800 x 600 view gives sx = 400, sy = 150.
				double sx = (c.get(0) / c.get(3) + 1) / 2 * camera.getViewWidth();
				double sy = (1 - c.get(1) / c.get(3)) / 2 * camera.getViewHeight();
				double d = (sx - mouse.x) * (sx - mouse.x) + (sy - mouse.y) * (sy - mouse.y);
				if (d <= bestDistance) {
					bestDistance = d;
					best = new Hit();
					best.name = item instanceof GeographicFeature ? layer.getName((GeographicFeature) item) : null;
					best.layerName = layer.getName();
					best.x = (int) sx;
					best.y = (int) sy;
				}
			}
		}
		return best;
	}

	public void render(GLHandle handle, GlobeRenderer renderer) {
		if (!visible)
			return;
		Camera camera = handle.getCamera();
		Hit hit = identify(camera, handle.getMouseLocation());
		if (hit == null)
			return;
		if (text1 == null)
			text1 = new TextRenderer(font1, true);
		if (text2 == null)
			text2 = new TextRenderer(font2, true);
		String first = hit.name != null ? hit.name : "";
		String second = hit.layerName != null ? hit.layerName : "";
		// The box is as wide as the wider line and as tall as both lines together, plus 4 pixels
		// of padding on each side.
		int w = (int) Math.max(text1.getBounds(first).getWidth(), text2.getBounds(second).getWidth()) + 8;
		int h = (int) (text1.getBounds(first).getHeight() + text2.getBounds(second).getHeight()) + 8;
		int height = camera.getViewHeight();
		// Converts back to GL's bottom-up y and offsets by the pick radius: with height 600 and
		// hit.y 150 the box starts at y = 456.
		int x = hit.x + PICK_RADIUS, y = height - hit.y + PICK_RADIUS;

		GL gl = handle.getGL();
		gl.glMatrixMode(GL.GL_PROJECTION);
		gl.glPushMatrix();
		gl.glLoadIdentity();
		gl.glOrtho(0, camera.getViewWidth(), 0, height, -1, 1);
		gl.glMatrixMode(GL.GL_MODELVIEW);
		gl.glPushMatrix();
		gl.glLoadIdentity();
		// Depth testing is off while the box is filled so the globe cannot hide it; both matrices
		// are pushed and popped so the camera's setup stays as it was.
		gl.glDisable(GL.GL_DEPTH_TEST);
		gl.glColor3f(background.getRed() / 255f, background.getGreen() / 255f, background.getBlue() / 255f);
		gl.glRecti(x, y, x + w, y + h);
		gl.glEnable(GL.GL_DEPTH_TEST);
		gl.glPopMatrix();
		gl.glMatrixMode(GL.GL_PROJECTION);
		gl.glPopMatrix();
		gl.glMatrixMode(GL.GL_MODELVIEW);

		text1.beginRendering(camera.getViewWidth(), height);
		text1.setColor(Color.black);
		// The name sits at the top of the box, and the layer name at its bottom padding.
		text1.draw(first, x + 4, y + h - 4 - (int) text1.getBounds(first).getHeight());
		text1.endRendering();
		text2.beginRendering(camera.getViewWidth(), height);
		text2.setColor(Color.darkGray);
		text2.draw(second, x + 4, y + 4);
		text2.endRendering();
	}

	public void dispose() {
		if (text1 != null)
			text1.dispose();
		if (text2 != null)
			text2.dispose();
		text1 = text2 = null;
		parameters.clear();
		map = null;
	}
}
