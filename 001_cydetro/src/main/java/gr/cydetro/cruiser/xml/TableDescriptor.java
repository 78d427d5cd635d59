/*
 * Maps one table to a table element with the JiBX runtime: a title attribute on the start tag and
 * a fields wrapper holding field elements as content. readInto reads the attribute while the
 * parser is still on the start tag, then moves past it and reads the content. writeElement mirrors
 * that order, writing attributes before closing the start tag and then the fields.
 */
package gr.cydetro.cruiser.xml;

import java.io.Serializable;
import java.util.ArrayList;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * One table of a table library.
 */
public class TableDescriptor implements Serializable {
    static final long serialVersionUID = 1L;

    public String title;
    /**
     * Holds FieldDescriptor objects in document order; entries of other types are not written.
     */
    public ArrayList fields = new ArrayList();

    public TableDescriptor() {
    }

    public static TableDescriptor JiBX_X___CruiserBinding_xml_newinstance_2_0(UnmarshallingContext ctx) throws JiBXException {
        return new TableDescriptor();
    }

    public final void JiBX_X___CruiserBinding_xml_unmarshalAttr_2_0(UnmarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        // An absent title attribute keeps the current value, null for a new instance.
        title = ctx.attributeText(null, "title", title);
        ctx.popObject();
    }

    public final void JiBX_X___CruiserBinding_xml_marshalAttr_2_0(MarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        // A null title writes no attribute, and reading that back leaves title null.
        if (title != null) {
            ctx.attribute(0, "title", title);
        }
        ctx.popObject();
    }

    public final void JiBX_X___CruiserBinding_xml_unmarshal_2_0(UnmarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        // Cleared so that rereading replaces the fields; a missing fields wrapper leaves the list
        // empty.
        fields.clear();
        if (ctx.isAt(null, "fields")) {
            ctx.parsePastStartTag(null, "fields");
            while (true) {
                if (FieldDescriptor.isAtElement(ctx)) {
                    fields.add(FieldDescriptor.readElement(ctx));
                    continue;
                }
                break;
            }
            ctx.parsePastEndTag(null, "fields");
        }
        ctx.popObject();
    }

    public final void JiBX_X___CruiserBinding_xml_marshal_2_0(MarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        // Always written, even with no fields, so an empty list gives an empty fields element.
        ctx.startTag(0, "fields");
        for (int i = 0; i < fields.size(); i++) {
            Object o = fields.get(i);
            if (o instanceof FieldDescriptor) {
                ((FieldDescriptor) o).writeElement(ctx);
                continue;
            }
        }
        ctx.endTag(0, "fields");
        ctx.popObject();
    }

    /** The element of this class in the documents of the binding. */
    public static final String ELEMENT = "table";

    static boolean isAtElement(UnmarshallingContext ctx) throws JiBXException {
        return ctx.isAt(null, ELEMENT);
    }

    static TableDescriptor readElement(UnmarshallingContext ctx) throws JiBXException {
        return readInto(new TableDescriptor(), ctx);
    }

    static TableDescriptor readInto(TableDescriptor o, UnmarshallingContext ctx) throws JiBXException {
        ctx.parseToStartTag(null, ELEMENT);
        // Attributes can only be read while the parser sits on the start tag, so this comes before
        // parsePastStartTag.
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
