package gr.cydetro.cruiser.xml;

import java.io.Serializable;
import java.util.ArrayList;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * A group of the thematic browser; it holds layers and groups.
 */
public class ThematicGroupDescriptor implements Serializable {
    static final long serialVersionUID = 1L;

    public String name;
    public ArrayList layers = new ArrayList();

    public ThematicGroupDescriptor() {
    }

    public static ThematicGroupDescriptor JiBX_X___CruiserBinding_xml_newinstance_3_0(UnmarshallingContext ctx) throws JiBXException {
        return new ThematicGroupDescriptor();
    }

    public final void JiBX_X___CruiserBinding_xml_unmarshalAttr_3_0(UnmarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        name = ctx.attributeText(null, "name", name);
        ctx.popObject();
    }

    public final void JiBX_X___CruiserBinding_xml_marshalAttr_3_0(MarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        if (name != null) {
            ctx.attribute(0, "name", name);
        }
        ctx.popObject();
    }

    public final void JiBX_X___CruiserBinding_xml_unmarshal_3_0(UnmarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        ctx.parsePastStartTag(null, "layers");
        JiBX_X___CruiserBinding_xmlThematicLayerDescriptor_access layersAccess0 = new JiBX_X___CruiserBinding_xmlThematicLayerDescriptor_access();
        JiBX_X___CruiserBinding_xmlThematicGroupDescriptor_access layersAccess1 = new JiBX_X___CruiserBinding_xmlThematicGroupDescriptor_access();
        layers.clear();
        while (true) {
            if (layersAccess0.isPresent(ctx)) {
                layers.add(layersAccess0.unmarshal(null, ctx));
                continue;
            }
            if (layersAccess1.isPresent(ctx)) {
                layers.add(layersAccess1.unmarshal(null, ctx));
                continue;
            }
            break;
        }
        ctx.parsePastEndTag(null, "layers");
        ctx.popObject();
    }

    public final void JiBX_X___CruiserBinding_xml_marshal_3_0(MarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        ctx.startTag(0, "layers");
        for (int i = 0; i < layers.size(); i++) {
            Object o = layers.get(i);
            if (o instanceof ThematicLayerDescriptor) {
                new JiBX_X___CruiserBinding_xmlThematicLayerDescriptor_access().marshal(o, ctx);
                continue;
            }
            if (o instanceof ThematicGroupDescriptor) {
                new JiBX_X___CruiserBinding_xmlThematicGroupDescriptor_access().marshal(o, ctx);
                continue;
            }
        }
        ctx.endTag(0, "layers");
        ctx.popObject();
    }
}
