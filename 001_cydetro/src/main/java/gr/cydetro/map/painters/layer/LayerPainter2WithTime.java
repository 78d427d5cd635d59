/*
 * Declares a LayerPainter2 whose drawing call also receives a long time value, and names the
 * feature field that holds each feature's time.
 */
package gr.cydetro.map.painters.layer;

import gr.cydetro.map.model.GeographicFeatureArray;
import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.View;
import gr.cydetro.map.model.collection.CollectionModel;
import gr.cydetro.map.model.rtree.RTree;

import java.awt.Graphics2D;

/**
 * LayerPainter2 with TimeStamp
 * 
 */
public interface LayerPainter2WithTime extends LayerPainter2 {
    /**
     * Unlike the LayerPainter form, zoom follows the feature array, and time comes just before the
     * job manager.
     */
    public void drawGeographicFeatures(Layer layer, final GeographicFeatureArray gfs, double zoom, final CollectionModel selectedItems, final CollectionModel highligtedItems, final Graphics2D g, View view, double pixelSize, double screenPixelSize,
            long time, final RTree jobManager);

    /** @return the field holding the time of each feature */
    public String getTimestampFieldName();

    public void setTimestampFieldName(String timestampFieldName);
}
