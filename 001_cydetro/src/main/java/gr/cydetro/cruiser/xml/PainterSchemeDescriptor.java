package gr.cydetro.cruiser.xml;

import java.io.Serializable;
import java.util.ArrayList;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * A named set of layer painters.
 */
public class PainterSchemeDescriptor implements Serializable {
    static final long serialVersionUID = 1L;

    public String name;
    public boolean defaultScheme;
    public ArrayList painters = new ArrayList();

    public PainterSchemeDescriptor() {
    }

    public static PainterSchemeDescriptor JiBX_X___CruiserBinding_xml_newinstance_2_0(UnmarshallingContext ctx) throws JiBXException {
        return new PainterSchemeDescriptor();
    }

    public final void JiBX_X___CruiserBinding_xml_unmarshalAttr_2_0(UnmarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        name = ctx.attributeText(null, "name", name);
        defaultScheme = ctx.attributeBoolean(null, "default", defaultScheme);
        ctx.popObject();
    }

    public final void JiBX_X___CruiserBinding_xml_marshalAttr_2_0(MarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        if (name != null) {
            ctx.attribute(0, "name", name);
        }
        ctx.attribute(0, "default", String.valueOf(defaultScheme));
        ctx.popObject();
    }

    public final void JiBX_X___CruiserBinding_xml_unmarshal_2_0(UnmarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        ctx.parsePastStartTag(null, "painters");
        JiBX_X___CruiserBinding_xmlLayerPainterDescriptor_access paintersAccess0 = new JiBX_X___CruiserBinding_xmlLayerPainterDescriptor_access();
        painters.clear();
        while (true) {
            if (paintersAccess0.isPresent(ctx)) {
                painters.add(paintersAccess0.unmarshal(null, ctx));
                continue;
            }
            break;
        }
        ctx.parsePastEndTag(null, "painters");
        ctx.popObject();
    }

    public final void JiBX_X___CruiserBinding_xml_marshal_2_0(MarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        ctx.startTag(0, "painters");
        for (int i = 0; i < painters.size(); i++) {
            Object o = painters.get(i);
            if (o instanceof LayerPainterDescriptor) {
                new JiBX_X___CruiserBinding_xmlLayerPainterDescriptor_access().marshal(o, ctx);
                continue;
            }
        }
        ctx.endTag(0, "painters");
        ctx.popObject();
    }
}
