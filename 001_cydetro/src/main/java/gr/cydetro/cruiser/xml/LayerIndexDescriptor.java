/*
 * Records a layer's position in the channel index as the layer and index attributes of an empty
 * "layer-index" element. readInto reads both attributes while on the start tag and then consumes
 * the element. writeElement writes them into a start tag that is closed as empty.
 */
package gr.cydetro.cruiser.xml;

import java.io.Serializable;
import java.util.ArrayList;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * The position of a layer in the channel index.
 */
public class LayerIndexDescriptor implements Serializable {
    static final long serialVersionUID = 1L;

    /**
     * Filled from the attribute named "layer".
     */
    public String layerGUID;
    public int index;

    public LayerIndexDescriptor() {
    }

    public static LayerIndexDescriptor JiBX_X___CruiserBinding_xml_newinstance_2_0(UnmarshallingContext ctx) throws JiBXException {
        return new LayerIndexDescriptor();
    }

    public final void JiBX_X___CruiserBinding_xml_unmarshalAttr_2_0(UnmarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        layerGUID = ctx.attributeText(null, "layer", layerGUID);
        // An absent index keeps the current value, 0 on a fresh instance.
        index = ctx.attributeInt(null, "index", index);
        ctx.popObject();
    }

    public final void JiBX_X___CruiserBinding_xml_marshalAttr_2_0(MarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        if (layerGUID != null) {
            ctx.attribute(0, "layer", layerGUID);
        }
        // index is always written and layer only when set; for example, a fresh instance writes
        // index="0" with no layer.
        ctx.attribute(0, "index", String.valueOf(index));
        ctx.popObject();
    }

    /** The element of this class in the documents of the binding. */
    public static final String ELEMENT = "layer-index";

    static boolean isAtElement(UnmarshallingContext ctx) throws JiBXException {
        return ctx.isAt(null, ELEMENT);
    }

    static LayerIndexDescriptor readElement(UnmarshallingContext ctx) throws JiBXException {
        return readInto(new LayerIndexDescriptor(), ctx);
    }

    static LayerIndexDescriptor readInto(LayerIndexDescriptor o, UnmarshallingContext ctx) throws JiBXException {
        ctx.parseToStartTag(null, ELEMENT);
        // The attributes are read before parsePastStartTag, while the start tag is still current.
        o.JiBX_X___CruiserBinding_xml_unmarshalAttr_2_0(ctx);
        ctx.parsePastStartTag(null, ELEMENT);
        ctx.parsePastEndTag(null, ELEMENT);
        return o;
    }

    void writeElement(MarshallingContext ctx) throws JiBXException {
        ctx.startTagAttributes(0, ELEMENT);
        JiBX_X___CruiserBinding_xml_marshalAttr_2_0(ctx);
        ctx.closeStartEmpty();
    }
}
