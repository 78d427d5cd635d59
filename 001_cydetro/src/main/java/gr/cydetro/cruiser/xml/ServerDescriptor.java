/*
 * Holds the url of a channel server and whether it is secure, written as the url and secure
 * attributes of an empty server element, for example url="u" secure="true".
 * NetConfigurationDescriptor reads these one by one from its servers wrapper through isAtElement
 * and readElement, and writes them back with writeElement.
 */
package gr.cydetro.cruiser.xml;

import java.io.Serializable;
import java.util.ArrayList;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * The address of one channel server.
 */
public class ServerDescriptor implements Serializable {
    static final long serialVersionUID = 1L;

    public String url;
    public boolean secure;

    public ServerDescriptor() {
    }

    public static ServerDescriptor JiBX_X___CruiserBinding_xml_newinstance_2_0(UnmarshallingContext ctx) throws JiBXException {
        return new ServerDescriptor();
    }

    public final void JiBX_X___CruiserBinding_xml_unmarshalAttr_2_0(UnmarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        url = ctx.attributeText(null, "url", url);
        // When secure is absent the current value is kept, which is false for a fresh instance.
        secure = ctx.attributeBoolean(null, "secure", secure);
        ctx.popObject();
    }

    public final void JiBX_X___CruiserBinding_xml_marshalAttr_2_0(MarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        // url is omitted when it is null; secure is a primitive and is written every time, as true
        // or false.
        if (url != null) {
            ctx.attribute(0, "url", url);
        }
        ctx.attribute(0, "secure", String.valueOf(secure));
        ctx.popObject();
    }

    /** The element of this class in the documents of the binding. */
    public static final String ELEMENT = "server";

    static boolean isAtElement(UnmarshallingContext ctx) throws JiBXException {
        return ctx.isAt(null, ELEMENT);
    }

    static ServerDescriptor readElement(UnmarshallingContext ctx) throws JiBXException {
        return readInto(new ServerDescriptor(), ctx);
    }

    static ServerDescriptor readInto(ServerDescriptor o, UnmarshallingContext ctx) throws JiBXException {
        // Both attributes are read before parsePastStartTag, while they can still be reached on
        // the start tag.
        ctx.parseToStartTag(null, ELEMENT);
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
