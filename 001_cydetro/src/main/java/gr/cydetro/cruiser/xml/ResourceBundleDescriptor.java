/*
 * Holds the localised entries of a channel for one locale: the locale as an attribute and an
 * optional key-value map as the only child element. readInto reads the locale while on the start
 * tag, passes the tag, and then reads the map if the next element is one. writeElement writes the
 * same shape and leaves out both the locale and the map when they are null.
 */
package gr.cydetro.cruiser.xml;

import java.io.Serializable;
import java.util.ArrayList;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * The localised texts of a channel for one locale.
 */
public class ResourceBundleDescriptor implements Serializable {
    static final long serialVersionUID = 1L;

    public String locale;
    public KeyValueMapDescriptor entries = null;

    public ResourceBundleDescriptor() {
    }

    public static ResourceBundleDescriptor JiBX_X___CruiserBinding_xml_newinstance_2_0(UnmarshallingContext ctx) throws JiBXException {
        return new ResourceBundleDescriptor();
    }

    public final void JiBX_X___CruiserBinding_xml_unmarshalAttr_2_0(UnmarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        // An absent locale attribute keeps the current value, which is null for a fresh instance.
        locale = ctx.attributeText(null, "locale", locale);
        ctx.popObject();
    }

    public final void JiBX_X___CruiserBinding_xml_marshalAttr_2_0(MarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        if (locale != null) {
            ctx.attribute(0, "locale", locale);
        }
        ctx.popObject();
    }

    public final void JiBX_X___CruiserBinding_xml_unmarshal_2_0(UnmarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        // entries is replaced only when a map element is next, so a fresh instance keeps null and
        // a reused instance keeps its previous map.
        if (KeyValueMapDescriptor.isAtElement(ctx)) {
            entries = KeyValueMapDescriptor.readElement(ctx);
        }
        ctx.popObject();
    }

    public final void JiBX_X___CruiserBinding_xml_marshal_2_0(MarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        // A null map gives a resource-bundle element with an empty body, which reads back as a
        // null map.
        if (entries != null) {
            entries.writeElement(ctx);
        }
        ctx.popObject();
    }

    /** The element of this class in the documents of the binding. */
    public static final String ELEMENT = "resource-bundle";

    static boolean isAtElement(UnmarshallingContext ctx) throws JiBXException {
        return ctx.isAt(null, ELEMENT);
    }

    static ResourceBundleDescriptor readElement(UnmarshallingContext ctx) throws JiBXException {
        return readInto(new ResourceBundleDescriptor(), ctx);
    }

    static ResourceBundleDescriptor readInto(ResourceBundleDescriptor o, UnmarshallingContext ctx) throws JiBXException {
        ctx.parseToStartTag(null, ELEMENT);
        o.JiBX_X___CruiserBinding_xml_unmarshalAttr_2_0(ctx);
        ctx.parsePastStartTag(null, ELEMENT);
        o.JiBX_X___CruiserBinding_xml_unmarshal_2_0(ctx);
        ctx.parsePastEndTag(null, ELEMENT);
        return o;
    }

    void writeElement(MarshallingContext ctx) throws JiBXException {
        ctx.startTagAttributes(0, ELEMENT);
        JiBX_X___CruiserBinding_xml_marshalAttr_2_0(ctx);
        // The start tag is closed for content, not self-closed, so the map element can follow
        // inside it.
        ctx.closeStartContent();
        JiBX_X___CruiserBinding_xml_marshal_2_0(ctx);
        ctx.endTag(0, ELEMENT);
    }
}
