package gr.cydetro.map.painters.label;

import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.geofeature.GeographicFeature;

import java.awt.Dimension;
import java.awt.font.FontRenderContext;
import java.awt.image.BufferedImage;

/**
 * Draws the labels of the features of a layer.
 */
public interface LabelPainter {

	/** @return the image of the feature's label, or null if it has none */
	BufferedImage drawLabel(Layer layer, GeographicFeature feature, boolean selected, boolean highlighted,
			FontRenderContext frc);

	/** @return the size of the feature's label, in <code>result</code> when given */
	Dimension getDimension(Layer layer, GeographicFeature feature, FontRenderContext frc, Dimension result);

	/**
	 * The same for every feature: unlike the label size, these take no feature.
	 */
	float getAscent(FontRenderContext frc);

	float getDescent(FontRenderContext frc);
}
