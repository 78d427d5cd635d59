/*
 * Maps an empty entry element with key and value attributes to two strings; they are read while
 * the parser is on the start tag and written in a self-closing tag.
 */
package gr.cydetro.cruiser.xml;

import java.io.Serializable;
import java.util.ArrayList;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * One key/value pair.
 */
public class EntryDescriptor implements Serializable {
    static final long serialVersionUID = 1L;

    public String key;
    public String value;

    public EntryDescriptor() {
    }

    public static EntryDescriptor JiBX_X___CruiserBinding_xml_newinstance_2_0(UnmarshallingContext ctx) throws JiBXException {
        return new EntryDescriptor();
    }

    public final void JiBX_X___CruiserBinding_xml_unmarshalAttr_2_0(UnmarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        // Absent attributes leave the fields as they are, which is null for a fresh instance from
        // readElement.
        key = ctx.attributeText(null, "key", key);
        value = ctx.attributeText(null, "value", value);
        ctx.popObject();
    }

    public final void JiBX_X___CruiserBinding_xml_marshalAttr_2_0(MarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        // Null fields are omitted, so an entry written with a null value reads back with a null
        // value.
        if (key != null) {
            ctx.attribute(0, "key", key);
        }
        if (value != null) {
            ctx.attribute(0, "value", value);
        }
        ctx.popObject();
    }

    /** The element of this class in the documents of the binding. */
    public static final String ELEMENT = "entry";

    /**
     * Tests only the element at the parser's current position, which lets a caller decide whether
     * readElement applies.
     */
    static boolean isAtElement(UnmarshallingContext ctx) throws JiBXException {
        return ctx.isAt(null, ELEMENT);
    }

    static EntryDescriptor readElement(UnmarshallingContext ctx) throws JiBXException {
        return readInto(new EntryDescriptor(), ctx);
    }

    /**
     * No content between the start and end tags is read.
     */
    static EntryDescriptor readInto(EntryDescriptor o, UnmarshallingContext ctx) throws JiBXException {
        ctx.parseToStartTag(null, ELEMENT);
        o.JiBX_X___CruiserBinding_xml_unmarshalAttr_2_0(ctx);
        ctx.parsePastStartTag(null, ELEMENT);
        ctx.parsePastEndTag(null, ELEMENT);
        return o;
    }

    void writeElement(MarshallingContext ctx) throws JiBXException {
        // The attributes must be written after startTagAttributes and before closeStartEmpty,
        // which ends the element.
        ctx.startTagAttributes(0, ELEMENT);
        JiBX_X___CruiserBinding_xml_marshalAttr_2_0(ctx);
        ctx.closeStartEmpty();
    }
}
