package gr.cydetro.cruiser.xml;

import java.io.Serializable;
import java.util.ArrayList;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * The tree of the thematic browser of a channel.
 */
public class ThematicBrowserDescriptor implements Serializable {
    static final long serialVersionUID = 1L;

    public boolean visible;
    public ArrayList groups = new ArrayList();

    public ThematicBrowserDescriptor() {
    }

    public static ThematicBrowserDescriptor JiBX_X___CruiserBinding_xml_newinstance_2_0(UnmarshallingContext ctx) throws JiBXException {
        return new ThematicBrowserDescriptor();
    }

    public final void JiBX_X___CruiserBinding_xml_unmarshalAttr_2_0(UnmarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        visible = ctx.attributeBoolean(null, "visible", visible);
        ctx.popObject();
    }

    public final void JiBX_X___CruiserBinding_xml_marshalAttr_2_0(MarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        ctx.attribute(0, "visible", String.valueOf(visible));
        ctx.popObject();
    }

    public final void JiBX_X___CruiserBinding_xml_unmarshal_2_0(UnmarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        ctx.parsePastStartTag(null, "groups");
        JiBX_X___CruiserBinding_xmlThematicLayerDescriptor_access groupsAccess0 = new JiBX_X___CruiserBinding_xmlThematicLayerDescriptor_access();
        JiBX_X___CruiserBinding_xmlThematicGroupDescriptor_access groupsAccess1 = new JiBX_X___CruiserBinding_xmlThematicGroupDescriptor_access();
        groups.clear();
        while (true) {
            if (groupsAccess0.isPresent(ctx)) {
                groups.add(groupsAccess0.unmarshal(null, ctx));
                continue;
            }
            if (groupsAccess1.isPresent(ctx)) {
                groups.add(groupsAccess1.unmarshal(null, ctx));
                continue;
            }
            break;
        }
        ctx.parsePastEndTag(null, "groups");
        ctx.popObject();
    }

    public final void JiBX_X___CruiserBinding_xml_marshal_2_0(MarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        ctx.startTag(0, "groups");
        for (int i = 0; i < groups.size(); i++) {
            Object o = groups.get(i);
            if (o instanceof ThematicLayerDescriptor) {
                new JiBX_X___CruiserBinding_xmlThematicLayerDescriptor_access().marshal(o, ctx);
                continue;
            }
            if (o instanceof ThematicGroupDescriptor) {
                new JiBX_X___CruiserBinding_xmlThematicGroupDescriptor_access().marshal(o, ctx);
                continue;
            }
        }
        ctx.endTag(0, "groups");
        ctx.popObject();
    }
}
