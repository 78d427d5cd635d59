package gr.cydetro.cruiser.xml;

import java.io.Serializable;
import java.util.ArrayList;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * The channel servers a proxy talks to.
 */
public class NetConfigurationDescriptor implements Serializable {
    static final long serialVersionUID = 1L;

    public ArrayList servers = new ArrayList();

    public NetConfigurationDescriptor() {
    }

    public static NetConfigurationDescriptor JiBX_X___CruiserBinding_xml_newinstance_2_0(UnmarshallingContext ctx) throws JiBXException {
        return new NetConfigurationDescriptor();
    }

    public final void JiBX_X___CruiserBinding_xml_unmarshal_2_0(UnmarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        ctx.parsePastStartTag(null, "servers");
        JiBX_X___CruiserBinding_xmlServerDescriptor_access serversAccess0 = new JiBX_X___CruiserBinding_xmlServerDescriptor_access();
        servers.clear();
        while (true) {
            if (serversAccess0.isPresent(ctx)) {
                servers.add(serversAccess0.unmarshal(null, ctx));
                continue;
            }
            break;
        }
        ctx.parsePastEndTag(null, "servers");
        ctx.popObject();
    }

    public final void JiBX_X___CruiserBinding_xml_marshal_2_0(MarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        ctx.startTag(0, "servers");
        for (int i = 0; i < servers.size(); i++) {
            Object o = servers.get(i);
            if (o instanceof ServerDescriptor) {
                new JiBX_X___CruiserBinding_xmlServerDescriptor_access().marshal(o, ctx);
                continue;
            }
        }
        ctx.endTag(0, "servers");
        ctx.popObject();
    }
}
