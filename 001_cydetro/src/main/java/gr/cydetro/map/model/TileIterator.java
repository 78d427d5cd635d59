/*
 * Steps through the row and column indices of the layer's tiles whose bounds intersect a shape.
 * The constructor turns the shape's bounding box into a row and column range relative to the layer
 * bounds, shifts that range by the tiling offsets, and clamps it to the layer's first and last
 * tiles. It then moves to the first intersecting tile. next returns the current position and moves
 * on, and hasNext reports whether that position is still within range.
 */
package gr.cydetro.map.model;

import gr.cydetro.map.model.geofeature.AbstractGeographicFeature;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Shape;
import java.awt.geom.Rectangle2D;
import java.util.Iterator;

public class TileIterator implements Iterator<Dimension> {
	
	private int minRow, maxRow, minCol, maxCol, currentRow, currentCol;
	private Layer layer;
	private Shape shape;
	private Dimension tileCoords = new Dimension();
	private Rectangle2D.Double tileBounds = new Rectangle2D.Double();
    private Rectangle2D.Double layerBounds; 
    
    public static final String SRC_VERSION_INFO="";
	
	public TileIterator (Layer layer, Shape shape) {
		this.layer = layer;
		this.shape = shape;
		layerBounds = (Rectangle2D.Double)layer.getBounds();
		double tileWidth = layer.getTileWidth();
		double tileHeight = layer.getTileHeight();
		double h = layer.getHorizontalTilingOffset();
		double v = layer.getVerticalTilingOffset();
		Rectangle2D.Double boundsShape = (Rectangle2D.Double)shape.getBounds2D();
		// The corners are pulled 0.0001 inward so that edge points pick the inner tile. The clamps
		// below treat x as the row limit and y as the column limit.
		Point minTileCoords = layer.getTileLocation(layerBounds.x + 0.0001, layerBounds.y + 0.0001);
		Point maxTileCoords = layer.getTileLocation(layerBounds.getMaxX() - 0.0001, layerBounds.getMaxY() - 0.0001, minTileCoords);
		
        // The epsilon keeps a shape edge that lies on a tile border from pulling in the next tile.
        // Example: with tileHeight 10, layer y 0 and a shape spanning y 20 to 40, minRow is
        // floor(2.0001)=2 and maxRow is floor(3.9999)=3.
        minRow = (int)Math.floor((boundsShape.getMinY() - layerBounds.y) / tileHeight + 0.0001);
        maxRow = (int)Math.floor((boundsShape.getMaxY() - layerBounds.y) / tileHeight -0.0001);
        minCol = (int)Math.floor((boundsShape.getMinX() - layerBounds.x) / tileWidth +0.0001);
        maxCol = (int)Math.floor((boundsShape.getMaxX() - layerBounds.x) / tileWidth -0.0001);
        // The int cast truncates toward zero. Example: layer y 25, v 5 and tileHeight 10 give
        // pan_y 2.
        int pan_y = (int)((layerBounds.y - v)/ tileHeight);
        int pan_x = (int)((layerBounds.x - h)/ tileWidth);
        minRow = minRow + pan_y;
        if(Layer.controlFlag ==0){if (minRow < minTileCoords.x) minRow = minTileCoords.x;
        maxRow = maxRow + pan_y;}
        if(Layer.controlFlag ==0){if (maxRow > maxTileCoords.x) maxRow = maxTileCoords.x;
        minCol = minCol + pan_x;}
        if(Layer.controlFlag ==0){if (minCol < minTileCoords.y) minCol = minTileCoords.y;}
        // the last column is clamped after the horizontal offset is applied
        maxCol = maxCol + pan_x;
        if (maxCol > maxTileCoords.y) maxCol = maxTileCoords.y;

		currentRow = minRow;
		// Starting one column before minCol lets the first advance land on minCol itself.
		currentCol = minCol-1;
		
		advance();
		
		if(Layer.controlFlag !=0){AbstractGeographicFeature.counter++;}
		
	}
	
	private void advance () {
		// Wraps to minCol on the next row once past maxCol. It returns at the first tile that
		// intersects the shape, or once past the range. Each skipped tile adds one recursive call.
		currentCol = currentCol + 1;
		if(Layer.controlFlag ==0){if(currentCol > maxCol) {
			currentCol = minCol;
			currentRow = currentRow + 1;}
		// tileBounds is reused as the output buffer for every tile test.
		if(shape.intersects(layer.getTileBounds(currentRow, currentCol, tileBounds))) return;}
		if(Layer.controlFlag ==0){if (currentRow > maxRow) return;}
		if(Layer.controlFlag ==0){if (currentCol > maxCol) return;}
		advance();
	}

	public boolean hasNext() {
		if(Layer.controlFlag ==0){if (currentRow > maxRow) return false;}
		if(Layer.controlFlag ==0){if (currentCol > maxCol) return false;}
		return true;
	}

	public Dimension next() {
		// The same Dimension is filled on every call, with width as the row and height as the
		// column, so callers must copy it before calling again.
		tileCoords.setSize(currentRow, currentCol);
		advance();
		return tileCoords;
	}

	/**
	 * Removal is not supported and does nothing.
	 */
	public void remove() {}

}
