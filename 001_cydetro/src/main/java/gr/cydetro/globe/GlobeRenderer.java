/*
 * Covers the globe in a Viewer3D with the 2-D map. Setting the projection or the 2-D renderer
 * rebuilds one image of the whole map extent. render turns that image into a texture when it is
 * marked dirty, aims the camera through the GlobeView, draws the ellipsoid in latitude bands
 * textured through the projection, then lets each attached module draw over it. Without a
 * projection, a 2-D renderer or a non-empty map there is no texture, and the globe is drawn
 * untextured.
 */
package gr.cydetro.globe;

import gr.cydetro.globe.view.GlobeView;
import gr.cydetro.map.model.RectangularView;
import gr.cydetro.map.rendering.Renderer2D;
import gr.cydetro.math.geog.coordConverters.Projection;
import gr.cydetro.math.linalg.Vec3d;
import gr.cydetro.viewer3d.GLHandle;
import gr.cydetro.viewer3d.Object3D;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.media.opengl.GL;

import com.sun.opengl.util.texture.Texture;
import com.sun.opengl.util.texture.TextureIO;

/**
 * Draws a globe in a Viewer3D, as seen from its view, covered with the 2-D map: the map is rendered
 * once over its whole extent and laid on the ellipsoid through the map's projection. Attached spatial
 * data modules draw after the globe.
 */
public class GlobeRenderer extends Object3D {

	private static final int TEXTURE_SIZE = 1024;
	/**
	 * The surface is cut into STEPS / 2 = 24 latitude bands and STEPS = 48 longitude columns, each
	 * 7.5 degrees wide.
	 */
	private static final int STEPS = 48;

	private final Globe globe;
	private final GlobeView view;
	private Projection projection;
	private Renderer2D renderer2D;
	/**
	 * Copy-on-write lets render iterate while modules are attached or detached; addIfAbsent keeps
	 * one entry per module.
	 */
	private final CopyOnWriteArrayList<SpatialDataModule> modules = new CopyOnWriteArrayList<SpatialDataModule>();

	private BufferedImage mapImage;
	private Rectangle2D mapBounds;
	private Texture texture;
	private boolean textureDirty;

	public GlobeRenderer(Globe globe) {
		this.globe = globe;
		this.view = new GlobeView(globe);
	}

	public GlobeView getView() {
		return view;
	}

	public Globe getGlobe() {
		return globe;
	}

	public Projection getProjection() {
		return projection;
	}

	public void setProjection(Projection projection) {
		this.projection = projection;
		updateMapImage();
	}

	public void setRenderer2D(Renderer2D renderer2D) {
		this.renderer2D = renderer2D;
		updateMapImage();
	}

	public void attachSpatialDataModule(SpatialDataModule module) {
		modules.addIfAbsent(module);
		renderStateChanged();
	}

	public void detachSpatialDataModule(SpatialDataModule module) {
		modules.remove(module);
		renderStateChanged();
	}

	/** Renders the whole map once, to be laid on the globe. */
	private void updateMapImage() {
		// Cleared first so that a missing input leaves no stale image; the dirty flag makes render
		// dispose the old texture.
		mapImage = null;
		textureDirty = true;
		if (renderer2D == null || projection == null || renderer2D.getMap() == null)
			return;
		mapBounds = renderer2D.getMap().getBounds();
		if (mapBounds == null || mapBounds.isEmpty())
			return;
		// Map units per texture pixel along the longer side: 360 x 180 bounds give 360 / 1024 ≈
		// 0.35.
		double scale = Math.max(mapBounds.getWidth(), mapBounds.getHeight()) / TEXTURE_SIZE;
		mapImage = renderer2D.render(new RectangularView(mapBounds), projection, scale, 0, TEXTURE_SIZE, TEXTURE_SIZE,
				Renderer2D.LAYER_ALL_TYPES & ~Renderer2D.LAYER_ELEVATION, null);
		textureDirty = true;
	}

	@Override
	public void initialize(GLHandle handle) {
	}

	@Override
	public int render(GLHandle handle) {
		view.applyTo(handle.getCamera());
		GL gl = handle.getGL();
		// The texture is rebuilt here from whatever mapImage holds; a null image only disposes the
		// old one.
		if (textureDirty) {
			if (texture != null)
				texture.dispose();
			texture = mapImage == null ? null : TextureIO.newTexture(mapImage, false);
			textureDirty = false;
		}
		if (texture != null) {
			texture.enable();
			texture.bind();
		}
		gl.glColor3f(1, 1, 1);
		Point2D.Double p = new Point2D.Double();
		for (int i = 0; i < STEPS / 2; i++) {
			double lat0 = -Math.PI / 2 + Math.PI * i / (STEPS / 2);
			double lat1 = -Math.PI / 2 + Math.PI * (i + 1) / (STEPS / 2);
			gl.glBegin(GL.GL_QUAD_STRIP);
			// j runs to STEPS inclusive, so the last column at +π meets the first at −π and closes
			// the seam.
			for (int j = 0; j <= STEPS; j++) {
				double lon = -Math.PI + 2 * Math.PI * j / STEPS;
				vertex(gl, lat1, lon, p);
				vertex(gl, lat0, lon, p);
			}
			gl.glEnd();
		}
		if (texture != null)
			texture.disable();
		for (SpatialDataModule m : modules)
			m.render(handle, this);
		return 0;
	}

	private void vertex(GL gl, double lat, double lon, Point2D.Double p) {
		if (texture != null) {
			projection.project(Math.toDegrees(lon), Math.toDegrees(lat), p);
			// Texture coordinates place the projected point within mapBounds, 0 at the minimum
			// edge and 1 at the maximum, with t flipped when the texture is stored upside down.
			double t = (p.y - mapBounds.getMinY()) / mapBounds.getHeight();
			gl.glTexCoord2d((p.x - mapBounds.getMinX()) / mapBounds.getWidth(), texture.getMustFlipVertically() ? 1 - t : t);
		}
		Vec3d v = globe.toCartesian(lat, lon, 0);
		Vec3d n = v.copy();
		n.normalize();
		gl.glNormal3d(n.x(), n.y(), n.z());
		gl.glVertex3d(v.x(), v.y(), v.z());
	}

	@Override
	public void dispose() {
		for (SpatialDataModule m : modules)
			detachSpatialDataModule(m);
		if (texture != null)
			texture.dispose();
		texture = null;
		mapImage = null;
	}
}
