/*
 * Maps the thematic browser tree to a thematic-browser element with the JiBX runtime. The element
 * has a visible attribute and a groups wrapper whose children may be thematic-layer and
 * thematic-group elements mixed in any order. Both kinds go into one list in document order, and
 * each is delegated to its own class's readElement or writeElement, so groups nest through
 * ThematicGroupDescriptor. readInto reads the attribute before moving past the start tag;
 * writeElement writes it before closing the start tag.
 */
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

    /**
     * A missing attribute on read keeps the current value, false for a new instance; on write it
     * is always present as true or false.
     */
    public boolean visible;
    /**
     * Holds ThematicLayerDescriptor and ThematicGroupDescriptor objects side by side, in the order
     * of the XML children.
     */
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
        // Cleared so a reread replaces the tree rather than adding to it.
        groups.clear();
        if (ctx.isAt(null, "groups")) {
            ctx.parsePastStartTag(null, "groups");
            // Each pass takes one child of either kind. The loop stops at the first child that is
            // neither, after which the closing groups tag must follow.
            while (true) {
                if (ThematicLayerDescriptor.isAtElement(ctx)) {
                    groups.add(ThematicLayerDescriptor.readElement(ctx));
                    continue;
                }
                if (ThematicGroupDescriptor.isAtElement(ctx)) {
                    groups.add(ThematicGroupDescriptor.readElement(ctx));
                    continue;
                }
                break;
            }
            ctx.parsePastEndTag(null, "groups");
        }
        ctx.popObject();
    }

    public final void JiBX_X___CruiserBinding_xml_marshal_2_0(MarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        ctx.startTag(0, "groups");
        // Objects of any other type in the list are passed over, so they are not written out.
        for (int i = 0; i < groups.size(); i++) {
            Object o = groups.get(i);
            if (o instanceof ThematicLayerDescriptor) {
                ((ThematicLayerDescriptor) o).writeElement(ctx);
                continue;
            }
            if (o instanceof ThematicGroupDescriptor) {
                ((ThematicGroupDescriptor) o).writeElement(ctx);
                continue;
            }
        }
        ctx.endTag(0, "groups");
        ctx.popObject();
    }

    /** The element of this class in the documents of the binding. */
    public static final String ELEMENT = "thematic-browser";

    static boolean isAtElement(UnmarshallingContext ctx) throws JiBXException {
        return ctx.isAt(null, ELEMENT);
    }

    static ThematicBrowserDescriptor readElement(UnmarshallingContext ctx) throws JiBXException {
        return readInto(new ThematicBrowserDescriptor(), ctx);
    }

    static ThematicBrowserDescriptor readInto(ThematicBrowserDescriptor o, UnmarshallingContext ctx) throws JiBXException {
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
        ctx.closeStartContent();
        JiBX_X___CruiserBinding_xml_marshal_2_0(ctx);
        ctx.endTag(0, ELEMENT);
    }
}
