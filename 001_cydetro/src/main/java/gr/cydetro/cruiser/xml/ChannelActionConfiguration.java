/*
 * Maps the actions element to a list of action classes and leaves the reading and writing of that
 * list's content to JiBX_MungeAdapter. readInto moves the parser inside the element before
 * unmarshalling. writeElement wraps the marshalled content in the element's start and end tags.
 */
package gr.cydetro.cruiser.xml;

import java.io.Serializable;
import java.util.ArrayList;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * The browser action classes a channel registers.
 */
public class ChannelActionConfiguration implements Serializable {
    static final long serialVersionUID = 1L;

    public ArrayList actionClasses = new ArrayList();

    public ChannelActionConfiguration() {
    }

    public static ChannelActionConfiguration JiBX_X___CruiserBinding_xml_newinstance_2_0(UnmarshallingContext ctx) throws JiBXException {
        return new ChannelActionConfiguration();
    }

    public final void JiBX_X___CruiserBinding_xml_unmarshal_2_0(UnmarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        // The existing list is passed in, and whatever the adapter returns replaces the field, so
        // after reading the field may refer to a different list object.
        actionClasses = JiBX_MungeAdapter.JiBX_X___CruiserBinding_xml_unmarshal_1_29(actionClasses, ctx);
        ctx.popObject();
    }

    public final void JiBX_X___CruiserBinding_xml_marshal_2_0(MarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        JiBX_MungeAdapter.JiBX_X___CruiserBinding_xml_marshal_1_30(actionClasses, ctx);
        ctx.popObject();
    }

    /** The element of this class in the documents of the binding. */
    public static final String ELEMENT = "actions";

    static boolean isAtElement(UnmarshallingContext ctx) throws JiBXException {
        return ctx.isAt(null, ELEMENT);
    }

    static ChannelActionConfiguration readElement(UnmarshallingContext ctx) throws JiBXException {
        return readInto(new ChannelActionConfiguration(), ctx);
    }

    /**
     * The element has no attributes, so the parser moves straight past the start tag, and the
     * content is read between it and the end tag.
     */
    static ChannelActionConfiguration readInto(ChannelActionConfiguration o, UnmarshallingContext ctx) throws JiBXException {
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
