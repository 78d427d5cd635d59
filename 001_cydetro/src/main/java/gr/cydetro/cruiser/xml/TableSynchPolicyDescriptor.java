/*
 * Maps the synchronisation policy to an empty table-synchronization-policy element whose only data
 * is the integer when attribute, using the JiBX runtime. readInto reads the attribute on the start
 * tag and then steps past the start and end tags. writeElement writes the attribute and closes the
 * tag as an empty element.
 */
package gr.cydetro.cruiser.xml;

import java.io.Serializable;
import java.util.ArrayList;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * When the tables of a table library are synchronised.
 */
public class TableSynchPolicyDescriptor implements Serializable {
    static final long serialVersionUID = 1L;

    /**
     * Defaults to 0 on a new instance, and that value stays when the attribute is absent.
     */
    public int when;

    public TableSynchPolicyDescriptor() {
    }

    public static TableSynchPolicyDescriptor JiBX_X___CruiserBinding_xml_newinstance_1_0(UnmarshallingContext ctx) throws JiBXException {
        return new TableSynchPolicyDescriptor();
    }

    public final void JiBX_X___CruiserBinding_xml_unmarshalAttr_1_0(UnmarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        when = ctx.attributeInt(null, "when", when);
        ctx.popObject();
    }

    public final void JiBX_X___CruiserBinding_xml_marshalAttr_1_0(MarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        // Always written since an int has no null; for example when = 3 is written as when="3".
        ctx.attribute(0, "when", String.valueOf(when));
        ctx.popObject();
    }

    /** The element of this class in the documents of the binding. */
    public static final String ELEMENT = "table-synchronization-policy";

    static boolean isAtElement(UnmarshallingContext ctx) throws JiBXException {
        return ctx.isAt(null, ELEMENT);
    }

    static TableSynchPolicyDescriptor readElement(UnmarshallingContext ctx) throws JiBXException {
        return readInto(new TableSynchPolicyDescriptor(), ctx);
    }

    static TableSynchPolicyDescriptor readInto(TableSynchPolicyDescriptor o, UnmarshallingContext ctx) throws JiBXException {
        ctx.parseToStartTag(null, ELEMENT);
        o.JiBX_X___CruiserBinding_xml_unmarshalAttr_1_0(ctx);
        ctx.parsePastStartTag(null, ELEMENT);
        // Going straight from the start tag to the end tag means the element must have no child
        // content.
        ctx.parsePastEndTag(null, ELEMENT);
        return o;
    }

    void writeElement(MarshallingContext ctx) throws JiBXException {
        ctx.startTagAttributes(0, ELEMENT);
        JiBX_X___CruiserBinding_xml_marshalAttr_1_0(ctx);
        ctx.closeStartEmpty();
    }
}
