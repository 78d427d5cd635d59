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
 * This is a layer painter which acts as a stub to create invisible layer contents. Is does not paint anything on the layer.
 * 
 */
public class InvisibleLayerPainter implements LayerPainter {
    /**
     * A singleton instance of this layer painter. This is done to reduce the overhead of creation of InvisibleLayerPainter objects and
     * reduce garbage collection as well.
     */
    private static InvisibleLayerPainter sharedInstance = null;

    /**
     * @param layer
     * @param gfs
     * @param selectedItems
     * @param highligtedItems
     * @param g
     * @param view
     * @param unitsPixelSize
     * @param zoom
     * @param jobManager
     * @see gr.cydetro.map.painters.layer.LayerPainter#drawGeographicFeatures(gr.cydetro.map.model.Layer, gr.cydetro.map.model.GeographicFeatureArray, gr.cydetro.map.model.collection.CollectionModel, gr.cydetro.map.model.collection.CollectionModel, java.awt.Graphics2D, gr.cydetro.map.model.View, double, double, gr.cydetro.map.model.rtree.RTree)
     */
    @Override
    public void drawGeographicFeatures(final Layer layer, final GeographicFeatureArray gfs, final CollectionModel selectedItems,
            final CollectionModel highligtedItems, final Graphics2D g, final View view, double unitsPixelSize, double zoom, final RTree jobManager) {
        //do nothing
    }

    /**
     * @param layer
     * @param feature
     * @param selected
     * @param highlighted
     * @param unitsPixelSize
     * @param zoom
     * @return the icon image
     * @see gr.cydetro.map.painters.layer.LayerPainter#drawGeographicFeature(gr.cydetro.map.model.Layer, gr.cydetro.map.model.geofeature.GeographicFeature, boolean, boolean, double, double)
     */
    @Override
    public BufferedImage drawGeographicFeature(final Layer layer, final GeographicFeature feature, final boolean selected,
            final boolean highlighted, double unitsPixelSize, double zoom) {
        // do nothing
        return null;
    }

    /**
     * Gets the single instance of this class in order to reduce memory allocation and garbage collection.
     * 
     * @return the shared instance
     */
    public static InvisibleLayerPainter getSharedInstance() {
        if (InvisibleLayerPainter.sharedInstance == null) {
            InvisibleLayerPainter.sharedInstance = new InvisibleLayerPainter();
        }
        return InvisibleLayerPainter.sharedInstance;
    }
    
	public static final String SRC_VERSION_INFO = "".intern();
}
