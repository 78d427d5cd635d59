/*
 * Runs as a scheduler job that loads one kind of data for one square tile, then marks the terrain
 * dirty so tiles are worked out again and redrawn. For elevation (type 8) it samples the first
 * visible elevation feature under each cell centre into a raster, which it gives to the terrain's
 * height registry and the tile before the tile's meshes reset. Otherwise it renders every
 * non-elevation layer into an image that the tile uploads at its next render. Results are dropped
 * once the job is stale.
 */
package gr.cydetro.earthmodel;

import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.geofeature.ElevationGeographicFeature;
import gr.cydetro.map.model.RectangularView;
import gr.cydetro.map.rendering.Renderer2D;
import gr.cydetro.utils.Job;

import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.awt.image.BandedSampleModel;
import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.util.ArrayList;

/**
 * Takes the data that arrived for a square tile into the tile: the heights of the visible elevation
 * layers (action type 8) are sampled into the terrain's elevation registry, the visible image layers
 * (action type 16) are drawn into the tile's image.
 */
class TileRequest extends Job {

	/** Pixels along a side of a tile image. */
	static final int IMAGE_SIZE = 256;

	private final SquareTile tile;
	private final int actionType;
	private final Shape target;
	/**
	 * Snapshot of tile.requestState; SquareTile.requestData increments the tile's counter, which
	 * makes this job stale.
	 */
	private final long requestState;
	private final long requestId;
	private volatile boolean stopped;

	TileRequest(SquareTile tile, int actionType, Shape target, long requestState, long requestId) {
		this.tile = tile;
		this.actionType = actionType;
		this.target = target;
		this.requestState = requestState;
		this.requestId = requestId;
	}

	private boolean stale() {
		return stopped || tile.disposed || tile.requestState != requestState;
	}

	public Object execute() {
		try {
			if (stale())
				return null;
			// Only the part of the target's bounding box inside the tile counts; no overlap means
			// nothing to load.
			Rectangle2D area = tile.bounds.createIntersection(target.getBounds2D());
			if (area.isEmpty())
				return null;
			Terrain terrain = tile.terrain;
			double scale = terrain.altitudeFor(tile.key.level);
			ArrayList layers = terrain.layerModel.getVisibleLayers(area, actionType, scale);
			if (actionType == 8)
				loadElevation(terrain, layers);
			else
				loadImage(terrain);
			terrain.stateDirty();
			return null;
		} finally {
			tile.pendingRequests.remove(this);
			tile.processRequests.remove(this);
		}
	}

	private void loadElevation(Terrain terrain, ArrayList layers) {
		// one sample per cell centre, rows from the north edge down, as ElevationData reads them
		int n = tile.gridSize;
		// Short samples, so heights are rounded to whole values and must fit 16 bits.
		WritableRaster raster = Raster.createWritableRaster(new BandedSampleModel(DataBuffer.TYPE_SHORT, n, n, 1), null);
		boolean any = false;
		for (int r = 0; r < n && !stale(); r++) {
			// E.g. a tile 3200 units wide gives spacing 100, so row 0 samples y = maxY - 50 and
			// column 0 x = minX + 50.
			double y = tile.bounds.getMaxY() - (r + 0.5) * tile.spacing;
			for (int c = 0; c < n; c++) {
				double x = tile.bounds.x + (c + 0.5) * tile.spacing;
				float h = 0;
				// Layers are tried in list order and the first covering feature wins; uncovered
				// cells stay 0.
				for (int i = 0; i < layers.size(); i++) {
					ElevationGeographicFeature f = elevationAt((Layer) layers.get(i), x, y);
					if (f != null) {
						h = f.getHeight(x, y);
						any = true;
						break;
					}
				}
				raster.setSample(c, r, 0, Math.round(h));
			}
		}
		// The row loop stops early once stale, so the partial raster is dropped here too.
		if (!any || stale())
			return;
		terrain.elevationSource.add(new ElevationData(tile.key, raster, tile.bounds, n, n));
		tile.rasters.add(new OriginRaster(tile.bounds.x, tile.bounds.y, raster));
		tile.elevationChanged();
	}

	private static ElevationGeographicFeature elevationAt(Layer layer, double x, double y) {
		for (int i = 0; i < layer.size(); i++) {
			Object o = layer.get(i);
			if (o instanceof ElevationGeographicFeature && ((ElevationGeographicFeature) o).contains(x, y))
				return (ElevationGeographicFeature) o;
		}
		return null;
	}

	private void loadImage(Terrain terrain) {
		BufferedImage image = terrain.tileLoader.render(new RectangularView(tile.bounds), terrain.getProjection(),
				tile.bounds.width / IMAGE_SIZE, 0, IMAGE_SIZE, IMAGE_SIZE,
				Renderer2D.LAYER_ALL_TYPES & ~Renderer2D.LAYER_ELEVATION, null);
		// Checked after rendering so an image for a superseded request never replaces a newer one.
		if (image != null && !stale())
			tile.image = image;
	}

	protected void cancel() {
		stopped = true;
	}

	protected void interrupt() {
		stopped = true;
	}

	public String toString() {
		return tile.key + "/" + actionType + "/" + requestId;
	}
}
