/*
 * Maps the channel-index element, which has no attributes and wraps a layer-indexes list of layer
 * index descriptors. readInto moves past the start tag and fills the list. writeElement writes the
 * element, the wrapper and each entry in list order.
 */
package gr.cydetro.cruiser.xml;

import java.io.Serializable;
import java.util.ArrayList;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * The order of the layers of a channel.
 */
public class ChannelIndexDescriptor implements Serializable {
    static final long serialVersionUID = 1L;

    public ArrayList layerIndexes = new ArrayList();

    public ChannelIndexDescriptor() {
    }

    public static ChannelIndexDescriptor JiBX_X___CruiserBinding_xml_newinstance_2_0(UnmarshallingContext ctx) throws JiBXException {
        return new ChannelIndexDescriptor();
    }

    public final void JiBX_X___CruiserBinding_xml_unmarshal_2_0(UnmarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        // Cleared first, so a reused instance keeps no old entries. A missing wrapper leaves the
        // list empty; otherwise the loop ends at the first child that is not a layer index, after
        // which the wrapper's end tag is expected.
        layerIndexes.clear();
        if (ctx.isAt(null, "layer-indexes")) {
            ctx.parsePastStartTag(null, "layer-indexes");
            while (true) {
                if (LayerIndexDescriptor.isAtElement(ctx)) {
                    layerIndexes.add(LayerIndexDescriptor.readElement(ctx));
                    continue;
                }
                break;
            }
            ctx.parsePastEndTag(null, "layer-indexes");
        }
        ctx.popObject();
    }

    public final void JiBX_X___CruiserBinding_xml_marshal_2_0(MarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        // The wrapper is written even for an empty list. Entries of any other class are skipped,
        // and the layer index entries are written in their list order, so reading back keeps that
        // order.
        ctx.startTag(0, "layer-indexes");
        for (int i = 0; i < layerIndexes.size(); i++) {
            Object o = layerIndexes.get(i);
            if (o instanceof LayerIndexDescriptor) {
                ((LayerIndexDescriptor) o).writeElement(ctx);
                continue;
            }
        }
        ctx.endTag(0, "layer-indexes");
        ctx.popObject();
    }

    /** The element of this class in the documents of the binding. */
    public static final String ELEMENT = "channel-index";

    static boolean isAtElement(UnmarshallingContext ctx) throws JiBXException {
        return ctx.isAt(null, ELEMENT);
    }

    static ChannelIndexDescriptor readElement(UnmarshallingContext ctx) throws JiBXException {
        return readInto(new ChannelIndexDescriptor(), ctx);
    }

    static ChannelIndexDescriptor readInto(ChannelIndexDescriptor o, UnmarshallingContext ctx) throws JiBXException {
        ctx.parseToStartTag(null, ELEMENT);
        ctx.parsePastStartTag(null, ELEMENT);
        o.JiBX_X___CruiserBinding_xml_unmarshal_2_0(ctx);
        ctx.parsePastEndTag(null, ELEMENT);
        return o;
    }

    void writeElement(MarshallingContext ctx) throws JiBXException {
        ctx.startTag(0, ELEMENT);
        JiBX_X___CruiserBinding_xml_marshal_2_0(ctx);
        ctx.endTag(0, ELEMENT);
    }
}
