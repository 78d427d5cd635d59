/*
 * Carries a Base64 image and an optional locale as attributes of an empty "icon" element, and
 * turns the data into a Swing icon on request. Reading takes the attributes while the parser is on
 * the start tag and then skips over the element. Writing opens the tag, adds the attributes that
 * are set and closes the tag as empty.
 */
package gr.cydetro.cruiser.xml;

import java.io.Serializable;
import java.util.ArrayList;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * An image, Base64-encoded, for one locale (or for all when the locale is null).
 */
public class IconDescriptor implements Serializable {
    static final long serialVersionUID = 1L;

    public String locale;
    public String data;

    public IconDescriptor() {
    }

    public static IconDescriptor JiBX_X___CruiserBinding_xml_newinstance_2_0(UnmarshallingContext ctx) throws JiBXException {
        return new IconDescriptor();
    }

    public final void JiBX_X___CruiserBinding_xml_unmarshalAttr_2_0(UnmarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        // Missing attributes keep the current values, null on a fresh instance.
        locale = ctx.attributeText(null, "locale", locale);
        data = ctx.attributeText(null, "data", data);
        ctx.popObject();
    }

    public final void JiBX_X___CruiserBinding_xml_marshalAttr_2_0(MarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        if (locale != null) {
            ctx.attribute(0, "locale", locale);
        }
        if (data != null) {
            ctx.attribute(0, "data", data);
        }
        ctx.popObject();
    }

    /** The element of this class in the documents of the binding. */
    public static final String ELEMENT = "icon";

    static boolean isAtElement(UnmarshallingContext ctx) throws JiBXException {
        return ctx.isAt(null, ELEMENT);
    }

    static IconDescriptor readElement(UnmarshallingContext ctx) throws JiBXException {
        return readInto(new IconDescriptor(), ctx);
    }

    static IconDescriptor readInto(IconDescriptor o, UnmarshallingContext ctx) throws JiBXException {
        ctx.parseToStartTag(null, ELEMENT);
        // The attributes must be read before parsePastStartTag, while the parser still sits on the
        // start tag.
        o.JiBX_X___CruiserBinding_xml_unmarshalAttr_2_0(ctx);
        ctx.parsePastStartTag(null, ELEMENT);
        ctx.parsePastEndTag(null, ELEMENT);
        return o;
    }

    void writeElement(MarshallingContext ctx) throws JiBXException {
        ctx.startTagAttributes(0, ELEMENT);
        JiBX_X___CruiserBinding_xml_marshalAttr_2_0(ctx);
        // Produces an "icon" element with attributes only and no content, which is all the reader
        // expects.
        ctx.closeStartEmpty();
    }

    /**
     * Returns the image, or null if there is no data.
     */
    public javax.swing.Icon getIcon() {
        if (data == null || data.length() == 0) {
            return null;
        }
        // The MIME decoder ignores line breaks and other characters outside the Base64 alphabet
        // but throws IllegalArgumentException on bad padding; each call builds a new ImageIcon.
        return new javax.swing.ImageIcon(java.util.Base64.getMimeDecoder().decode(data));
    }
}
