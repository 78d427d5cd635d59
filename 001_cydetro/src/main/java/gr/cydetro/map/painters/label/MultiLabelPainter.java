/*
 * Adapts MultiPainter to the LabelPainter interface. Every override returns a constant whatever
 * its arguments, so callers get no image, no dimension and zero font metrics.
 */
package gr.cydetro.map.painters.label;

import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.geofeature.GeographicFeature;
import gr.cydetro.map.painters.MultiPainter;

import java.awt.Dimension;
import java.awt.font.FontRenderContext;
import java.awt.image.BufferedImage;


public class MultiLabelPainter extends MultiPainter implements LabelPainter {
    
    
    public MultiLabelPainter() {
    }
    
    
    
    

    /** Renerizado del label */
    @Override
	public BufferedImage drawLabel(Layer layer, GeographicFeature f, boolean isSelected, boolean isHighlighted, FontRenderContext frc)    {
        // Always null, so callers must cope with a missing label image.
        return null;
    }

    
    
    /** Dimensiones ideales para un label */
    @Override
	public Dimension getDimension(Layer layer, GeographicFeature f, FontRenderContext frc, Dimension ret){
        // The ret argument is neither filled nor returned; the result is null.
        return null;
    }
    


    /** Altura de la fuente */
    @Override
	public  float getAscent(FontRenderContext frc){

        return 0;
    }
    
    /** Altura de la fuente */
    @Override
	public float getDescent(FontRenderContext frc){

        // Like getAscent this yields zero, so ascent plus descent gives zero text height.
        return 0;
    }
    
    
    
}
