package gr.cydetro.cruiser.xml;

import java.io.Serializable;
import java.util.ArrayList;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * The description of a library of database tables.
 */
public class TableLibraryDescriptor extends LibraryDescriptor implements Serializable {
    static final long serialVersionUID = 1L;

    public ArrayList tableDescriptorList = new ArrayList();

    public TableLibraryDescriptor() {
    }

    public static TableLibraryDescriptor JiBX_X___CruiserBinding_xml_newinstance_3_0(UnmarshallingContext ctx) throws JiBXException {
        return new TableLibraryDescriptor();
    }

    public final void JiBX_X___CruiserBinding_xml_unmarshal_3_0(UnmarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        unmarshalLibrary(ctx);
        ctx.parsePastStartTag(null, "tables");
        JiBX_X___CruiserBinding_xmlTableDescriptor_access tableDescriptorListAccess0 = new JiBX_X___CruiserBinding_xmlTableDescriptor_access();
        tableDescriptorList.clear();
        while (true) {
            if (tableDescriptorListAccess0.isPresent(ctx)) {
                tableDescriptorList.add(tableDescriptorListAccess0.unmarshal(null, ctx));
                continue;
            }
            break;
        }
        ctx.parsePastEndTag(null, "tables");
        ctx.popObject();
    }

    public final void JiBX_X___CruiserBinding_xml_marshal_3_0(MarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        marshalLibrary(ctx);
        ctx.startTag(0, "tables");
        for (int i = 0; i < tableDescriptorList.size(); i++) {
            Object o = tableDescriptorList.get(i);
            if (o instanceof TableDescriptor) {
                new JiBX_X___CruiserBinding_xmlTableDescriptor_access().marshal(o, ctx);
                continue;
            }
        }
        ctx.endTag(0, "tables");
        ctx.popObject();
    }
}
