package gr.cydetro.map.painters.layer;

import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.geofeature.GeographicFeature;

import java.awt.Dimension;

/**
 * The features of the Layer can derive their pixelsize from the Layer i.e. they will have Dimension.width = Dimension.height. This is an
 * optimization to avoid recalculating pixel size.
 * 
 */
public interface KnowsPixelSize {
    /**
     * If it is Cached then the layer should return it.
     * 
     * @param layer
     * @param feature
     * @param selected
     * @param highlighted
     * @param pixelSize
     * @param zoom
     * @return the pixel size
     */
    public Dimension getPixelSize(Layer layer, GeographicFeature feature, boolean selected, boolean highlighted, double pixelSize, double zoom);
}
