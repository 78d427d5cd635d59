/*
 * Maps an empty field element with name and type attributes to two strings describing one table
 * field; they are read while the parser is on the start tag and written as a self-closing tag.
 */
package gr.cydetro.cruiser.xml;

import java.io.Serializable;
import java.util.ArrayList;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * One field of a table.
 */
public class FieldDescriptor implements Serializable {
    static final long serialVersionUID = 1L;

    public String name;
    public String type;

    public FieldDescriptor() {
    }

    public static FieldDescriptor JiBX_X___CruiserBinding_xml_newinstance_2_0(UnmarshallingContext ctx) throws JiBXException {
        return new FieldDescriptor();
    }

    public final void JiBX_X___CruiserBinding_xml_unmarshalAttr_2_0(UnmarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        // Each attribute keeps the field's current value when absent, so a fresh instance gets a
        // null name or type.
        name = ctx.attributeText(null, "name", name);
        type = ctx.attributeText(null, "type", type);
        ctx.popObject();
    }

    public final void JiBX_X___CruiserBinding_xml_marshalAttr_2_0(MarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        // A null field produces no attribute, which keeps a null name or type null after writing
        // and reading back.
        if (name != null) {
            ctx.attribute(0, "name", name);
        }
        if (type != null) {
            ctx.attribute(0, "type", type);
        }
        ctx.popObject();
    }

    /** The element of this class in the documents of the binding. */
    public static final String ELEMENT = "field";

    /**
     * Used before readElement to tell whether a field element comes next.
     */
    static boolean isAtElement(UnmarshallingContext ctx) throws JiBXException {
        return ctx.isAt(null, ELEMENT);
    }

    static FieldDescriptor readElement(UnmarshallingContext ctx) throws JiBXException {
        return readInto(new FieldDescriptor(), ctx);
    }

    /**
     * The attributes have to be read before parsePastStartTag moves the parser into the element;
     * no content is read.
     */
    static FieldDescriptor readInto(FieldDescriptor o, UnmarshallingContext ctx) throws JiBXException {
        ctx.parseToStartTag(null, ELEMENT);
        o.JiBX_X___CruiserBinding_xml_unmarshalAttr_2_0(ctx);
        ctx.parsePastStartTag(null, ELEMENT);
        ctx.parsePastEndTag(null, ELEMENT);
        return o;
    }

    /**
     * Opens the start tag for attributes, writes the ones that are set and closes it as an empty
     * element.
     */
    void writeElement(MarshallingContext ctx) throws JiBXException {
        ctx.startTagAttributes(0, ELEMENT);
        JiBX_X___CruiserBinding_xml_marshalAttr_2_0(ctx);
        ctx.closeStartEmpty();
    }
}
