/*
 * Holds the list of channel servers and reads or writes it as a net-configuration element that
 * contains a servers wrapper of server elements. readInto moves past the start tag, and the
 * unmarshal method then collects each ServerDescriptor in document order. writeElement mirrors
 * this, so a written configuration reads back with the same servers in the same order.
 */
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
        // The list is cleared first, so reading into a reused instance replaces its servers
        // instead of adding to them.
        servers.clear();
        // The servers wrapper is optional on read; without it the list stays empty.
        if (ctx.isAt(null, "servers")) {
            ctx.parsePastStartTag(null, "servers");
            while (true) {
                if (ServerDescriptor.isAtElement(ctx)) {
                    servers.add(ServerDescriptor.readElement(ctx));
                    continue;
                }
                break;
            }
            ctx.parsePastEndTag(null, "servers");
        }
        ctx.popObject();
    }

    public final void JiBX_X___CruiserBinding_xml_marshal_2_0(MarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        // The wrapper is written even when the list is empty, giving an empty servers element that
        // reads back as an empty list.
        ctx.startTag(0, "servers");
        for (int i = 0; i < servers.size(); i++) {
            Object o = servers.get(i);
            // Entries that are not ServerDescriptor are skipped and so do not appear in the
            // output.
            if (o instanceof ServerDescriptor) {
                ((ServerDescriptor) o).writeElement(ctx);
                continue;
            }
        }
        ctx.endTag(0, "servers");
        ctx.popObject();
    }

    /** The element of this class in the documents of the binding. */
    public static final String ELEMENT = "net-configuration";

    static boolean isAtElement(UnmarshallingContext ctx) throws JiBXException {
        return ctx.isAt(null, ELEMENT);
    }

    static NetConfigurationDescriptor readElement(UnmarshallingContext ctx) throws JiBXException {
        return readInto(new NetConfigurationDescriptor(), ctx);
    }

    static NetConfigurationDescriptor readInto(NetConfigurationDescriptor o, UnmarshallingContext ctx) throws JiBXException {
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
