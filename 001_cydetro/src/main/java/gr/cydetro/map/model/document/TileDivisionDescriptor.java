/*
 * Holds a layer's tile size and tiling offset as four attributes and applies them to a Layer. The
 * defaults are Double.MAX_VALUE for the width and height and 0 for both offsets, so an element
 * without attributes passes those values on to the layer.
 */
package gr.cydetro.map.model.document;

import gr.cydetro.map.model.Layer;

import java.io.Serializable;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * How a layer is divided into tiles: tile size and the point where tile (0, 0) starts.
 */
public class TileDivisionDescriptor implements Serializable {

    static final long serialVersionUID = 1L;

    public double width = Double.MAX_VALUE;
    public double height = Double.MAX_VALUE;
    public double xOffset;
    public double yOffset;

    /**
     * Dimensions are set before the offset, each through Layer's own setter. No value is checked
     * here, so a zero or negative size reaches the layer as given.
     */
    public void applyTo(Layer layer) {
        layer.setTileDimensions(width, height);
        layer.setTilingOffset(xOffset, yOffset);
    }

    public static TileDivisionDescriptor JiBX_X___CruiserBinding_xml_newinstance_2_0(UnmarshallingContext ctx) throws JiBXException {
        return new TileDivisionDescriptor();
    }

    public final void JiBX_X___CruiserBinding_xml_unmarshalAttr_2_0(UnmarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        width = ctx.attributeDouble(null, "width", width);
        height = ctx.attributeDouble(null, "height", height);
        xOffset = ctx.attributeDouble(null, "x-offset", xOffset);
        yOffset = ctx.attributeDouble(null, "y-offset", yOffset);
        ctx.popObject();
    }

    public final void JiBX_X___CruiserBinding_xml_marshalAttr_2_0(MarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        // All four attributes are always written, so the default size appears as the text of
        // Double.MAX_VALUE.
        ctx.attribute(0, "width", String.valueOf(width));
        ctx.attribute(0, "height", String.valueOf(height));
        ctx.attribute(0, "x-offset", String.valueOf(xOffset));
        ctx.attribute(0, "y-offset", String.valueOf(yOffset));
        ctx.popObject();
    }
}
