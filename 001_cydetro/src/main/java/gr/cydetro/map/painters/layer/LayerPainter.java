package gr.cydetro.map.painters.layer;

import gr.cydetro.map.model.GeographicFeatureArray;
import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.View;
import gr.cydetro.map.model.collection.CollectionModel;
import gr.cydetro.map.model.geofeature.GeographicFeature;
import gr.cydetro.map.model.rtree.RTree;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * Draws the features of a layer.
 */
public interface LayerPainter {

	/**
	 * Draws the features on the graphics, whose transform maps map units to pixels.
	 * 
	 * @param selected the selected features (drawn as selected)
	 * @param highlighted the highlighted features
	 * @param unitsPixelSize map units per pixel
	 * @param zoom the zoom (scale) of the view
	 * @param labelIndex the index of the places taken on the screen, or null
	 */
	void drawGeographicFeatures(Layer layer, GeographicFeatureArray features, CollectionModel selected,
			CollectionModel highlighted, Graphics2D g, View view, double unitsPixelSize, double zoom, RTree labelIndex);

	/** @return an image of one feature (as for a legend or a list), or null */
	BufferedImage drawGeographicFeature(Layer layer, GeographicFeature feature, boolean selected, boolean highlighted,
			double unitsPixelSize, double zoom);
}
