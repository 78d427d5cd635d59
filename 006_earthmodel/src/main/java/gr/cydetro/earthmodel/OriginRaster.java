package gr.cydetro.earthmodel;

import java.awt.image.Raster;

/**
 * A piece of raster data received for a square tile, anchored at its origin (ground coordinates).
 */
class OriginRaster {

	/**
	 * Set by TileRequest to the minimum x and y of the tile's bounds.
	 */
	final double originX, originY;
	final Raster raster;

	OriginRaster(double originX, double originY, Raster raster) {
		this.originX = originX;
		this.originY = originY;
		this.raster = raster;
	}
}
