package gr.cydetro.mapViewer;

import gr.cydetro.math.linalg.Vec3d;
import gr.cydetro.viewer3d.Camera;
import gr.cydetro.viewer3d.GLHandle;
import gr.cydetro.viewer3d.Object3D;

import java.awt.image.BufferedImage;

import javax.media.opengl.GL;

import com.sun.opengl.util.texture.Texture;
import com.sun.opengl.util.texture.TextureIO;

/**
 * The 3-D marker of the GPS position: the icon of the {@link GPSEntity} laid on the ground at the position, turned
 * by the heading of the entity. Its size follows the distance of the camera, so that it keeps about the same size on
 * the screen.
 */
class GPSMarker extends Object3D
{
	/**
	 * Part of the camera distance taken by the side of the marker.
	 */
	private static final double SIZE_FACTOR = 0.04;

	private final GPSEntity entity;

	/** The position in the 3-D scene (x, height, y of the map). */
	private final Vec3d position;

	private BufferedImage image;
	private boolean imageChanged;
	private Texture texture;

	/**
	 * @param entity the GPS entity shown
	 * @param position the first position in the scene, or null for the origin
	 */
	GPSMarker(GPSEntity entity, Vec3d position)
	{
		this.entity = entity;
		// With a null position the marker starts at the scene origin.
		this.position = position == null ? new Vec3d() : new Vec3d(position);
	}

	/**
	 * Sets the icon of the marker.
	 */
	void setImage(BufferedImage image)
	{
		this.image = image;
		// No texture is made here. render rebuilds it on the next frame, where a GL context is
		// current.
		imageChanged = true;
		renderStateChanged();
	}

	/**
	 * Moves the marker to a map position, on the ground of the terrain when there is one.
	 */
	void setPosition(double x, double y)
	{
		MapViewer viewer = entity.viewer;
		// Height 0 when there is no viewer or no terrain. The map y becomes the scene's z, and the
		// height becomes the scene's y.
		double h = viewer != null && viewer.terrain != null ? viewer.terrain.groundHeight(x, y) : 0;
		position.set(x, h, y);
		renderStateChanged();
	}

	/**
	 * Returns a copy of the position of a marker in the scene.
	 */
	static Vec3d getPosition(GPSMarker marker)
	{
		return new Vec3d(marker.position);
	}

	public void initialize(GLHandle handle)
	{
		// A new GL context has none of the old textures, so the image is marked for upload again.
		imageChanged = true;
	}

	public int render(GLHandle handle)
	{
		if (imageChanged)
		{
			// The old texture is released before it is replaced, so texture memory is not leaked
			// on each new image.
			if (texture != null)
				texture.dispose();
			texture = image == null ? null : TextureIO.newTexture(image, false);
			imageChanged = false;
		}
		if (texture == null)
			return 0;
		GL gl = handle.getGL();
		Camera camera = handle.getCamera();
		Vec3d eye = camera.position();
		double dx = eye.x() - position.x(), dy = eye.y() - position.y(), dz = eye.z() - position.z();
		// The side is 4% of the camera distance. For example, at 1000 units away the side is 40
		// and half is 20, so the marker keeps about the same size on screen.
		double half = Math.sqrt(dx * dx + dy * dy + dz * dz) * SIZE_FACTOR / 2;

		// Enable bits and the current colour are saved here and restored at glPopAttrib, so
		// blending and disabled lighting do not leak into the objects drawn after the marker.
		gl.glPushAttrib(GL.GL_ENABLE_BIT | GL.GL_CURRENT_BIT);
		gl.glEnable(GL.GL_BLEND);
		gl.glBlendFunc(GL.GL_SRC_ALPHA, GL.GL_ONE_MINUS_SRC_ALPHA);
		gl.glDisable(GL.GL_LIGHTING);
		texture.enable();
		texture.bind();
		// White, so the texture is drawn in its own colours, untinted.
		gl.glColor4f(1, 1, 1, 1);
		gl.glPushMatrix();
		// slightly above the ground, so that the terrain does not hide it
		gl.glTranslated(position.x(), position.y() + half * 0.05, position.z());
		// The turn is about the vertical (scene y) axis. The heading is in radians and glRotated
		// takes degrees, so it is converted; the sign is reversed.
		gl.glRotated(-Math.toDegrees(entity.getDirection()), 0, 1, 0);
		// When the texture's rows are stored top-down, the v coordinates are swapped so the icon
		// is not drawn upside down.
		boolean flip = texture.getMustFlipVertically();
		gl.glBegin(GL.GL_QUADS);
		gl.glTexCoord2d(0, flip ? 1 : 0);
		gl.glVertex3d(-half, 0, -half);
		gl.glTexCoord2d(1, flip ? 1 : 0);
		gl.glVertex3d(half, 0, -half);
		gl.glTexCoord2d(1, flip ? 0 : 1);
		gl.glVertex3d(half, 0, half);
		gl.glTexCoord2d(0, flip ? 0 : 1);
		gl.glVertex3d(-half, 0, half);
		gl.glEnd();
		gl.glPopMatrix();
		texture.disable();
		gl.glPopAttrib();
		return 0;
	}

	public void dispose()
	{
		if (texture != null)
		{
			texture.dispose();
			texture = null;
		}
		// An image set before dispose is uploaded again on the next render.
		imageChanged = image != null;
	}
}
