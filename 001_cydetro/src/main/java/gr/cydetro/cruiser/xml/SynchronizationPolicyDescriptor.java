/*
 * Holds a library's synchronisation settings: a synchronous flag and three integers, when,
 * frequency and priority, kept as the attributes of an empty synchronization-policy element.
 * LibraryDescriptor reads and writes it as an optional child through isAtElement, readElement and
 * writeElement. The integers are stored exactly as given, and nothing here checks their range.
 */
package gr.cydetro.cruiser.xml;

import java.io.Serializable;
import java.util.ArrayList;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * When and how a library is synchronised with the server.
 */
public class SynchronizationPolicyDescriptor implements Serializable {
    static final long serialVersionUID = 1L;

    public boolean synchronous;
    public int when;
    public int frequency;
    public int priority;

    public SynchronizationPolicyDescriptor() {
    }

    public static SynchronizationPolicyDescriptor JiBX_X___CruiserBinding_xml_newinstance_2_0(UnmarshallingContext ctx) throws JiBXException {
        return new SynchronizationPolicyDescriptor();
    }

    public final void JiBX_X___CruiserBinding_xml_unmarshalAttr_2_0(UnmarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        // Each absent attribute keeps the field's current value, so a fresh instance read from an
        // element with no attributes ends with false and three zeros.
        synchronous = ctx.attributeBoolean(null, "synchronous", synchronous);
        when = ctx.attributeInt(null, "when", when);
        frequency = ctx.attributeInt(null, "frequency", frequency);
        priority = ctx.attributeInt(null, "priority", priority);
        ctx.popObject();
    }

    public final void JiBX_X___CruiserBinding_xml_marshalAttr_2_0(MarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        // All four fields are primitives and are written every time; for example, frequency 30
        // becomes the text 30 and synchronous false becomes false.
        ctx.attribute(0, "synchronous", String.valueOf(synchronous));
        ctx.attribute(0, "when", String.valueOf(when));
        ctx.attribute(0, "frequency", String.valueOf(frequency));
        ctx.attribute(0, "priority", String.valueOf(priority));
        ctx.popObject();
    }

    /** The element of this class in the documents of the binding. */
    public static final String ELEMENT = "synchronization-policy";

    static boolean isAtElement(UnmarshallingContext ctx) throws JiBXException {
        return ctx.isAt(null, ELEMENT);
    }

    static SynchronizationPolicyDescriptor readElement(UnmarshallingContext ctx) throws JiBXException {
        return readInto(new SynchronizationPolicyDescriptor(), ctx);
    }

    static SynchronizationPolicyDescriptor readInto(SynchronizationPolicyDescriptor o, UnmarshallingContext ctx) throws JiBXException {
        // The attributes are read while the parser is on the start tag, before parsePastStartTag
        // moves beyond it.
        ctx.parseToStartTag(null, ELEMENT);
        o.JiBX_X___CruiserBinding_xml_unmarshalAttr_2_0(ctx);
        ctx.parsePastStartTag(null, ELEMENT);
        ctx.parsePastEndTag(null, ELEMENT);
        return o;
    }

    void writeElement(MarshallingContext ctx) throws JiBXException {
        // The element is self-closed, because readInto expects no content between its tags.
        ctx.startTagAttributes(0, ELEMENT);
        JiBX_X___CruiserBinding_xml_marshalAttr_2_0(ctx);
        ctx.closeStartEmpty();
    }
}
