/*
 * Holds a rectangle as x, y, width and height attributes and converts it to a Rectangle2D.Double,
 * which MapDescriptor and RegionDescriptor use as bounds. A missing attribute reads as the current
 * value, 0 on a fresh instance.
 */
package gr.cydetro.map.model.document;

import java.awt.geom.Rectangle2D;
import java.io.Serializable;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * A rectangle of the map (bounds), in map units.
 */
public class RectangleDescriptor implements Serializable {

    static final long serialVersionUID = 1L;

    public double x;
    public double y;
    public double width;
    public double height;

    /**
     * The four values go in unchanged, with x and y as the corner. Each call returns a new object,
     * and Rectangle2D treats a width or height of zero or less as an empty rectangle.
     */
    public Rectangle2D.Double toRectangle() {
        return new Rectangle2D.Double(x, y, width, height);
    }

    public static RectangleDescriptor JiBX_X___CruiserBinding_xml_newinstance_2_0(UnmarshallingContext ctx) throws JiBXException {
        return new RectangleDescriptor();
    }

    public final void JiBX_X___CruiserBinding_xml_unmarshalAttr_2_0(UnmarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        x = ctx.attributeDouble(null, "x", x);
        y = ctx.attributeDouble(null, "y", y);
        width = ctx.attributeDouble(null, "width", width);
        height = ctx.attributeDouble(null, "height", height);
        ctx.popObject();
    }

    public final void JiBX_X___CruiserBinding_xml_marshalAttr_2_0(MarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        // All four attributes are written every time, as Double.toString text.
        ctx.attribute(0, "x", String.valueOf(x));
        ctx.attribute(0, "y", String.valueOf(y));
        ctx.attribute(0, "width", String.valueOf(width));
        ctx.attribute(0, "height", String.valueOf(height));
        ctx.popObject();
    }
}
