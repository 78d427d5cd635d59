package gr.cydetro.earthmodel;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.media.opengl.GL;

import com.sun.opengl.util.texture.Texture;
import com.sun.opengl.util.texture.TextureIO;

/**
 * One tile of the terrain's level-of-detail pyramid: a square of the ground at one level, drawn as four
 * quadrant meshes (SubTiles), with the elevation and image data requested for it.
 */
class SquareTile {

	static boolean flowFlag = false;

	/** Cells along one side of a tile. */
	static final int GRID_SIZE = 32;

	final TileKey key;
	final Terrain earth;
	final Terrain terrain;
	final Point2D.Double origin;
	final int gridSize = GRID_SIZE;
	final double spacing;
	float verticalScale = 1.0f;
	/**
	 * Filled by TileRequest jobs on worker threads, hence the synchronized list.
	 */
	final List<OriginRaster> rasters = Collections.synchronizedList(new ArrayList<OriginRaster>());
	int textureId;
	final Rectangle2D.Double bounds;
	final SubTile[] children = new SubTile[4];
	volatile boolean disposed;
	SquareTileRequestListener requestListener;
	/**
	 * Raised by each requestData. A TileRequest made for another value counts as stale and keeps
	 * its data out of the tile.
	 */
	long requestState;
	final List<TileRequest> processRequests = Collections.synchronizedList(new ArrayList<TileRequest>());
	final List<TileRequest> pendingRequests = Collections.synchronizedList(new ArrayList<TileRequest>());

	/** The image of the tile, set by a TileRequest, turned into the texture at the next render. */
	volatile BufferedImage image;
	private Texture texture;

	SquareTile(Terrain terrain, TileKey key) {
		this.key = key;
		this.earth = terrain;
		this.terrain = terrain;
		double size = terrain.tileSize(key.level);
		// Example: baseSize 1000 at level 2 gives size 250, so column 3 starts 750 east of the
		// terrain origin.
		origin = new Point2D.Double(terrain.originX + key.column * size, terrain.originY + key.row * size);
		spacing = size / GRID_SIZE;
		bounds = new Rectangle2D.Double(origin.x, origin.y, size, size);
		for (int q = 0; q < 4; q++)
			children[q] = new SubTile(this, this, q);
		requestData();
	}

	/** Asks for the elevation (8) and image (16) data of the tile; earlier answers are then ignored. */
	void requestData() {
		requestListener = new SquareTileRequestListener(this, null);
		requestState++;
		double scale = terrain.altitudeFor(key.level);
		terrain.requestManager.addRequest(8, scale, requestListener, bounds);
		terrain.requestManager.addRequest(16, scale, requestListener, bounds);
	}

	/** Data of this tile arrived: the meshes reload their heights. */
	void elevationChanged() {
		for (SubTile child : children)
			child.reset();
	}

	void cancel() {
		// Set first so that running TileRequests see the tile as stale before their jobs are
		// cancelled.
		disposed = true;
		requestListener = null;
		// Iterating a synchronized list needs its lock held.
		synchronized (pendingRequests) {
			for (TileRequest r : pendingRequests)
				terrain.executor.cancel(r);
			pendingRequests.clear();
		}
		synchronized (processRequests) {
			for (TileRequest r : processRequests)
				terrain.executor.cancel(r);
			processRequests.clear();
		}
	}

	void render(GL gl) {
		// The image comes from a worker thread. The texture is made here because render runs with
		// the GL context current.
		BufferedImage img = image;
		if (img != null) {
			image = null;
			// The old texture is freed before it is replaced.
			if (texture != null)
				texture.dispose();
			texture = TextureIO.newTexture(img, false);
			textureId = texture.getTextureObject();
		}
		for (SubTile child : children)
			child.render(gl);
	}

	void dispose() {
		if (texture != null)
			texture.dispose();
		texture = null;
		textureId = 0;
	}
}
