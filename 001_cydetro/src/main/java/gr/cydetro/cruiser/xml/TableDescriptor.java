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
    public ArrayList fields = new ArrayList();

    public TableDescriptor() {
    }

    public static TableDescriptor JiBX_X___CruiserBinding_xml_newinstance_2_0(UnmarshallingContext ctx) throws JiBXException {
        return new TableDescriptor();
    }

    public final void JiBX_X___CruiserBinding_xml_unmarshalAttr_2_0(UnmarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        title = ctx.attributeText(null, "title", title);
        ctx.popObject();
    }

    public final void JiBX_X___CruiserBinding_xml_marshalAttr_2_0(MarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        if (title != null) {
            ctx.attribute(0, "title", title);
        }
        ctx.popObject();
    }

    public final void JiBX_X___CruiserBinding_xml_unmarshal_2_0(UnmarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        ctx.parsePastStartTag(null, "fields");
        JiBX_X___CruiserBinding_xmlFieldDescriptor_access fieldsAccess0 = new JiBX_X___CruiserBinding_xmlFieldDescriptor_access();
        fields.clear();
        while (true) {
            if (fieldsAccess0.isPresent(ctx)) {
                fields.add(fieldsAccess0.unmarshal(null, ctx));
                continue;
            }
            break;
        }
        ctx.parsePastEndTag(null, "fields");
        ctx.popObject();
    }

    public final void JiBX_X___CruiserBinding_xml_marshal_2_0(MarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        ctx.startTag(0, "fields");
        for (int i = 0; i < fields.size(); i++) {
            Object o = fields.get(i);
            if (o instanceof FieldDescriptor) {
                new JiBX_X___CruiserBinding_xmlFieldDescriptor_access().marshal(o, ctx);
                continue;
            }
        }
        ctx.endTag(0, "fields");
        ctx.popObject();
    }
}
