/*
 * A named set of layer painters, with a flag that marks the default scheme. Its element carries
 * name and default as attributes, and a painters wrapper of layer-painter elements as content.
 * readInto runs the attribute read while on the start tag, passes the tag, and then runs the
 * content read. writeElement opens the tag for attributes, closes it for content, writes the
 * painters and ends it. MapDrawDescriptor collects these schemes.
 */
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
        // When default is absent the flag keeps its current value, which is false for a fresh
        // instance.
        defaultScheme = ctx.attributeBoolean(null, "default", defaultScheme);
        ctx.popObject();
    }

    public final void JiBX_X___CruiserBinding_xml_marshalAttr_2_0(MarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        if (name != null) {
            ctx.attribute(0, "name", name);
        }
        // The flag is a primitive, so it is written every time, as the text true or false from
        // String.valueOf.
        ctx.attribute(0, "default", String.valueOf(defaultScheme));
        ctx.popObject();
    }

    public final void JiBX_X___CruiserBinding_xml_unmarshal_2_0(UnmarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        // The list is cleared first, so a reused instance is refilled rather than appended to.
        painters.clear();
        // The painters wrapper is optional on read; without it the scheme has no painters.
        if (ctx.isAt(null, "painters")) {
            ctx.parsePastStartTag(null, "painters");
            while (true) {
                if (LayerPainterDescriptor.isAtElement(ctx)) {
                    painters.add(LayerPainterDescriptor.readElement(ctx));
                    continue;
                }
                break;
            }
            ctx.parsePastEndTag(null, "painters");
        }
        ctx.popObject();
    }

    public final void JiBX_X___CruiserBinding_xml_marshal_2_0(MarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        // The wrapper is written even for an empty list, and entries that are not
        // LayerPainterDescriptor are skipped.
        ctx.startTag(0, "painters");
        for (int i = 0; i < painters.size(); i++) {
            Object o = painters.get(i);
            if (o instanceof LayerPainterDescriptor) {
                ((LayerPainterDescriptor) o).writeElement(ctx);
                continue;
            }
        }
        ctx.endTag(0, "painters");
        ctx.popObject();
    }

    /** The element of this class in the documents of the binding. */
    public static final String ELEMENT = "painter-scheme";

    static boolean isAtElement(UnmarshallingContext ctx) throws JiBXException {
        return ctx.isAt(null, ELEMENT);
    }

    static PainterSchemeDescriptor readElement(UnmarshallingContext ctx) throws JiBXException {
        return readInto(new PainterSchemeDescriptor(), ctx);
    }

    static PainterSchemeDescriptor readInto(PainterSchemeDescriptor o, UnmarshallingContext ctx) throws JiBXException {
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
        // closeStartContent ends the start tag without self-closing it, so the painters wrapper
        // can follow inside the element.
        ctx.closeStartContent();
        JiBX_X___CruiserBinding_xml_marshal_2_0(ctx);
        ctx.endTag(0, ELEMENT);
    }
}
