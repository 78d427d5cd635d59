/*
 * Maps a group of the thematic browser to a thematic-group element with the JiBX runtime: a name
 * attribute and a layers wrapper whose children are thematic-layer and nested thematic-group
 * elements. Nested groups are read and written by calling this class's own readElement and
 * writeElement, so the recursion follows the depth of the XML tree. Attributes are read while the
 * parser is on the start tag and written before the start tag is closed.
 */
package gr.cydetro.cruiser.xml;

import java.io.Serializable;
import java.util.ArrayList;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * A group of the thematic browser; it holds layers and groups.
 */
public class ThematicGroupDescriptor implements Serializable {
    static final long serialVersionUID = 1L;

    /**
     * Null is allowed: then no name attribute is written, and an absent attribute on read leaves
     * the field as it was.
     */
    public String name;
    /**
     * Holds both ThematicLayerDescriptor and ThematicGroupDescriptor objects, in document order.
     */
    public ArrayList layers = new ArrayList();

    public ThematicGroupDescriptor() {
    }

    public static ThematicGroupDescriptor JiBX_X___CruiserBinding_xml_newinstance_3_0(UnmarshallingContext ctx) throws JiBXException {
        return new ThematicGroupDescriptor();
    }

    public final void JiBX_X___CruiserBinding_xml_unmarshalAttr_3_0(UnmarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        name = ctx.attributeText(null, "name", name);
        ctx.popObject();
    }

    public final void JiBX_X___CruiserBinding_xml_marshalAttr_3_0(MarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        if (name != null) {
            ctx.attribute(0, "name", name);
        }
        ctx.popObject();
    }

    public final void JiBX_X___CruiserBinding_xml_unmarshal_3_0(UnmarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        // Cleared so reading into an existing group replaces its children.
        layers.clear();
        if (ctx.isAt(null, "layers")) {
            ctx.parsePastStartTag(null, "layers");
            while (true) {
                if (ThematicLayerDescriptor.isAtElement(ctx)) {
                    layers.add(ThematicLayerDescriptor.readElement(ctx));
                    continue;
                }
                // A nested group is read by a recursive call that consumes its whole element,
                // including its own layers wrapper, so this loop resumes at the next sibling.
                if (ThematicGroupDescriptor.isAtElement(ctx)) {
                    layers.add(ThematicGroupDescriptor.readElement(ctx));
                    continue;
                }
                break;
            }
            ctx.parsePastEndTag(null, "layers");
        }
        ctx.popObject();
    }

    public final void JiBX_X___CruiserBinding_xml_marshal_3_0(MarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        // Written even when the group is empty, giving an empty layers element.
        ctx.startTag(0, "layers");
        // Entries of other types are skipped, so only layers and groups are written.
        for (int i = 0; i < layers.size(); i++) {
            Object o = layers.get(i);
            if (o instanceof ThematicLayerDescriptor) {
                ((ThematicLayerDescriptor) o).writeElement(ctx);
                continue;
            }
            if (o instanceof ThematicGroupDescriptor) {
                ((ThematicGroupDescriptor) o).writeElement(ctx);
                continue;
            }
        }
        ctx.endTag(0, "layers");
        ctx.popObject();
    }

    /** The element of this class in the documents of the binding. */
    public static final String ELEMENT = "thematic-group";

    static boolean isAtElement(UnmarshallingContext ctx) throws JiBXException {
        return ctx.isAt(null, ELEMENT);
    }

    static ThematicGroupDescriptor readElement(UnmarshallingContext ctx) throws JiBXException {
        return readInto(new ThematicGroupDescriptor(), ctx);
    }

    static ThematicGroupDescriptor readInto(ThematicGroupDescriptor o, UnmarshallingContext ctx) throws JiBXException {
        ctx.parseToStartTag(null, ELEMENT);
        o.JiBX_X___CruiserBinding_xml_unmarshalAttr_3_0(ctx);
        ctx.parsePastStartTag(null, ELEMENT);
        o.JiBX_X___CruiserBinding_xml_unmarshal_3_0(ctx);
        ctx.parsePastEndTag(null, ELEMENT);
        return o;
    }

    void writeElement(MarshallingContext ctx) throws JiBXException {
        ctx.startTagAttributes(0, ELEMENT);
        JiBX_X___CruiserBinding_xml_marshalAttr_3_0(ctx);
        ctx.closeStartContent();
        JiBX_X___CruiserBinding_xml_marshal_3_0(ctx);
        ctx.endTag(0, ELEMENT);
    }
}
