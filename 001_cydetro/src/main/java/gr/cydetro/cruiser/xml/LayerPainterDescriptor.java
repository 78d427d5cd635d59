/*
 * Pairs a layer GUID with the name of the painter class for that layer, stored as the layer and
 * painter attributes of an empty layer-painter element. PainterSchemeDescriptor reads a run of
 * these from its painters wrapper through isAtElement and readElement. It writes them back through
 * writeElement, so one scheme holds one such pair per layer it lists.
 */
package gr.cydetro.cruiser.xml;

import java.io.Serializable;
import java.util.ArrayList;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * The painter of a layer in a painter scheme.
 */
public class LayerPainterDescriptor implements Serializable {
    static final long serialVersionUID = 1L;

    public String layerGUID;
    public String painterClass;

    public LayerPainterDescriptor() {
    }

    public static LayerPainterDescriptor JiBX_X___CruiserBinding_xml_newinstance_2_0(UnmarshallingContext ctx) throws JiBXException {
        return new LayerPainterDescriptor();
    }

    /**
     * When an attribute is absent the field keeps its current value, which is null for a fresh
     * instance built by readElement.
     */
    public final void JiBX_X___CruiserBinding_xml_unmarshalAttr_2_0(UnmarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        layerGUID = ctx.attributeText(null, "layer", layerGUID);
        painterClass = ctx.attributeText(null, "painter", painterClass);
        ctx.popObject();
    }

    public final void JiBX_X___CruiserBinding_xml_marshalAttr_2_0(MarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        // A null field is omitted, and reading then leaves the field null, so a write and read
        // round trip keeps it null.
        if (layerGUID != null) {
            ctx.attribute(0, "layer", layerGUID);
        }
        if (painterClass != null) {
            ctx.attribute(0, "painter", painterClass);
        }
        ctx.popObject();
    }

    /** The element of this class in the documents of the binding. */
    public static final String ELEMENT = "layer-painter";

    static boolean isAtElement(UnmarshallingContext ctx) throws JiBXException {
        return ctx.isAt(null, ELEMENT);
    }

    static LayerPainterDescriptor readElement(UnmarshallingContext ctx) throws JiBXException {
        return readInto(new LayerPainterDescriptor(), ctx);
    }

    static LayerPainterDescriptor readInto(LayerPainterDescriptor o, UnmarshallingContext ctx) throws JiBXException {
        // The attributes are taken while the parser is still on the start tag; after
        // parsePastStartTag they are no longer available.
        ctx.parseToStartTag(null, ELEMENT);
        o.JiBX_X___CruiserBinding_xml_unmarshalAttr_2_0(ctx);
        ctx.parsePastStartTag(null, ELEMENT);
        ctx.parsePastEndTag(null, ELEMENT);
        return o;
    }

    void writeElement(MarshallingContext ctx) throws JiBXException {
        // startTagAttributes leaves the tag open for attributes, and closeStartEmpty then
        // self-closes it, which matches readInto expecting no content.
        ctx.startTagAttributes(0, ELEMENT);
        JiBX_X___CruiserBinding_xml_marshalAttr_2_0(ctx);
        ctx.closeStartEmpty();
    }
}
