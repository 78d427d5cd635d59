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
        ctx.parsePastStartTag(null, "layer-indexes");
        JiBX_X___CruiserBinding_xmlLayerIndexDescriptor_access layerIndexesAccess0 = new JiBX_X___CruiserBinding_xmlLayerIndexDescriptor_access();
        layerIndexes.clear();
        while (true) {
            if (layerIndexesAccess0.isPresent(ctx)) {
                layerIndexes.add(layerIndexesAccess0.unmarshal(null, ctx));
                continue;
            }
            break;
        }
        ctx.parsePastEndTag(null, "layer-indexes");
        ctx.popObject();
    }

    public final void JiBX_X___CruiserBinding_xml_marshal_2_0(MarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        ctx.startTag(0, "layer-indexes");
        for (int i = 0; i < layerIndexes.size(); i++) {
            Object o = layerIndexes.get(i);
            if (o instanceof LayerIndexDescriptor) {
                new JiBX_X___CruiserBinding_xmlLayerIndexDescriptor_access().marshal(o, ctx);
                continue;
            }
        }
        ctx.endTag(0, "layer-indexes");
        ctx.popObject();
    }
}
