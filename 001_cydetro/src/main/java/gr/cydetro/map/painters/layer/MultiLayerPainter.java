package gr.cydetro.map.painters.layer;

import gr.cydetro.map.model.GeographicFeatureArray;
import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.View;
import gr.cydetro.map.model.collection.CollectionModel;
import gr.cydetro.map.model.geofeature.GeographicFeature;
import gr.cydetro.map.model.rtree.RTree;
import gr.cydetro.map.painters.MultiPainter;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

/**
 * A MultiPainter for LayerPainter.
 * 
 */
public class MultiLayerPainter extends MultiPainter implements LayerPainter2 {
    /**
     * @param layer
     * @param gfs
     * @param selectedItems
     * @param highligtedItems
     * @param g
     * @param view
     * @param pixelSize
     * @param zoom
     * @param jobManager
     * @see gr.cydetro.map.painters.layer.LayerPainter#drawGeographicFeatures(gr.cydetro.map.model.Layer,
     *      gr.cydetro.map.model.GeographicFeatureArray, gr.cydetro.map.model.collection.CollectionModel,
     *      gr.cydetro.map.model.collection.CollectionModel, java.awt.Graphics2D, gr.cydetro.map.model.View, double, double,
     *      gr.cydetro.map.model.rtree.RTree)
     */
    @Override
    public void drawGeographicFeatures(final Layer layer, final GeographicFeatureArray gfs, final CollectionModel selectedItems, final CollectionModel highligtedItems,
            final Graphics2D g, View view, double pixelSize, double zoom, final RTree jobManager) {
        final LayerPainter painter = (LayerPainter) getPainter_(zoom);
        if (painter == null) {
            return;
        }
        painter.drawGeographicFeatures(layer, gfs, selectedItems, highligtedItems, g, view, pixelSize, zoom, jobManager);
    }

    /**
     * Affect the painter which has threshold zoom range that the zoom is.
     * 
     * @param layer
     * @param gfs
     * @param zoom2
     * @param selectedItems
     * @param highligtedItems
     * @param g
     * @param view
     * @param pixelSize
     * @param screenPixelSize2
     * @param renderManager
     * 
     * @see gr.cydetro.map.painters.layer.LayerPainter2#drawGeographicFeatures(gr.cydetro.map.model.Layer, gr.cydetro.map.model.GeographicFeatureArray, double, gr.cydetro.map.model.collection.CollectionModel, gr.cydetro.map.model.collection.CollectionModel, java.awt.Graphics2D, gr.cydetro.map.model.View, double, double, gr.cydetro.map.model.rtree.RTree)
     */
    @Override
    public void drawGeographicFeatures(final Layer layer, final GeographicFeatureArray gfs, double zoom2, final CollectionModel selectedItems,
            final CollectionModel highligtedItems, final Graphics2D g, final View view, final double pixelSize,
            final double screenPixelSize2, final RTree renderManager) {
    	boolean skipChecks_ = SimpleColorPainter.skipChecks;
        final LayerPainter painter = (LayerPainter) getPainter_(zoom2);
        if (!skipChecks_ && painter == null) {
            return;
        }
        if (!skipChecks_) {
	        if (painter instanceof LayerPainter2) {
	            ((LayerPainter2) painter).drawGeographicFeatures(layer, gfs, zoom2, selectedItems, highligtedItems, g, view, pixelSize, screenPixelSize2,
	                    renderManager);
	            if (!skipChecks_) {
	            	return;
	            }
	        } 
        }
        painter.drawGeographicFeatures(layer, gfs, selectedItems, highligtedItems, g, view, pixelSize, screenPixelSize2, renderManager);

    }

    /**
     * @param layer
     * @param feature
     * @param selected
     * @param highlighted
     * @param pixelSize
     * @param screenPixelSize2
     * @return the icon image
     * @see gr.cydetro.map.painters.layer.LayerPainter#drawGeographicFeature(gr.cydetro.map.model.Layer,
     *      gr.cydetro.map.model.geofeature.GeographicFeature, boolean, boolean, double, double)
     */
    @Override
    public BufferedImage drawGeographicFeature(final Layer layer, final GeographicFeature feature, final boolean selected, final boolean highlighted,
            double pixelSize, double screenPixelSize2) {
        final LayerPainter painter = (LayerPainter) getPainter_(screenPixelSize2);
        if (painter == null) {
            return null;
        }
        return painter.drawGeographicFeature(layer, feature, selected, highlighted, pixelSize, screenPixelSize2);
    }

}
