package gr.cydetro.map.painters.layer;

import gr.cydetro.map.model.GeographicFeatureArray;
import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.View;
import gr.cydetro.map.model.collection.CollectionModel;
import gr.cydetro.map.model.rtree.RTree;

import java.awt.Graphics2D;

/**
 * A layer painter that also takes the radius around the centre point of the view (for views seen
 * at an angle).
 */
public interface LayerPainter2 extends LayerPainter {

	/**
	 * The same as the LayerPainter method, with centerPointRadius added before selected.
	 */
	void drawGeographicFeatures(Layer layer, GeographicFeatureArray features, double centerPointRadius,
			CollectionModel selected, CollectionModel highlighted, Graphics2D g, View view, double unitsPixelSize,
			double zoom, RTree labelIndex);
}
