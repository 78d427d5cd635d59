/*
 * Holds a layer's scale range as from and to attributes. The defaults, Double.MAX_VALUE and 0,
 * span every scale, so a range element with no attributes limits nothing. MultiLayerDescriptor
 * sorts the two bounds itself, so either may be the larger.
 */
package gr.cydetro.map.model.document;

import java.io.Serializable;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * The scale range (units per pixel) a layer is shown in: from the larger scale down to the
 * smaller.
 */
public class RangeDescriptor implements Serializable {

    static final long serialVersionUID = 1L;

    public double from = Double.MAX_VALUE;
    public double to = 0;

    public static RangeDescriptor JiBX_X___CruiserBinding_xml_newinstance_2_0(UnmarshallingContext ctx) throws JiBXException {
        return new RangeDescriptor();
    }

    public final void JiBX_X___CruiserBinding_xml_unmarshalAttr_2_0(UnmarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        from = ctx.attributeDouble(null, "from", from);
        to = ctx.attributeDouble(null, "to", to);
        ctx.popObject();
    }

    public final void JiBX_X___CruiserBinding_xml_marshalAttr_2_0(MarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        // Both bounds are always written, so the default from appears as 1.7976931348623157E308.
        ctx.attribute(0, "from", String.valueOf(from));
        ctx.attribute(0, "to", String.valueOf(to));
        ctx.popObject();
    }
}
