/*
 * Maps a table library to a table-library element with the JiBX runtime, extending the content
 * LibraryDescriptor reads and writes with a tables wrapper of table elements. The inherited part
 * is read and written first, so in the document it comes before the tables. Each table is handed
 * to TableDescriptor's readElement and writeElement. This class reads and writes no attributes on
 * the element.
 */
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

    /**
     * Holds TableDescriptor objects; entries of other types are skipped when written.
     */
    public ArrayList tableDescriptorList = new ArrayList();

    public TableLibraryDescriptor() {
    }

    public static TableLibraryDescriptor JiBX_X___CruiserBinding_xml_newinstance_3_0(UnmarshallingContext ctx) throws JiBXException {
        return new TableLibraryDescriptor();
    }

    public final void JiBX_X___CruiserBinding_xml_unmarshal_3_0(UnmarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        unmarshalLibrary(ctx);
        // Cleared after the inherited content is read so a reread replaces the tables; with no
        // tables wrapper the list stays empty.
        tableDescriptorList.clear();
        if (ctx.isAt(null, "tables")) {
            ctx.parsePastStartTag(null, "tables");
            // Reads table elements until the first child of another kind; the closing tables tag
            // has to follow.
            while (true) {
                if (TableDescriptor.isAtElement(ctx)) {
                    tableDescriptorList.add(TableDescriptor.readElement(ctx));
                    continue;
                }
                break;
            }
            ctx.parsePastEndTag(null, "tables");
        }
        ctx.popObject();
    }

    public final void JiBX_X___CruiserBinding_xml_marshal_3_0(MarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        marshalLibrary(ctx);
        // The tables wrapper is always written, empty when the list has no tables.
        ctx.startTag(0, "tables");
        for (int i = 0; i < tableDescriptorList.size(); i++) {
            Object o = tableDescriptorList.get(i);
            if (o instanceof TableDescriptor) {
                ((TableDescriptor) o).writeElement(ctx);
                continue;
            }
        }
        ctx.endTag(0, "tables");
        ctx.popObject();
    }

    /** The element of this class in the documents of the binding. */
    public static final String ELEMENT = "table-library";

    static boolean isAtElement(UnmarshallingContext ctx) throws JiBXException {
        return ctx.isAt(null, ELEMENT);
    }

    static TableLibraryDescriptor readElement(UnmarshallingContext ctx) throws JiBXException {
        return readInto(new TableLibraryDescriptor(), ctx);
    }

    static TableLibraryDescriptor readInto(TableLibraryDescriptor o, UnmarshallingContext ctx) throws JiBXException {
        ctx.parseToStartTag(null, ELEMENT);
        ctx.parsePastStartTag(null, ELEMENT);
        o.JiBX_X___CruiserBinding_xml_unmarshal_3_0(ctx);
        ctx.parsePastEndTag(null, ELEMENT);
        return o;
    }

    void writeElement(MarshallingContext ctx) throws JiBXException {
        ctx.startTag(0, ELEMENT);
        JiBX_X___CruiserBinding_xml_marshal_3_0(ctx);
        ctx.endTag(0, ELEMENT);
    }
}
