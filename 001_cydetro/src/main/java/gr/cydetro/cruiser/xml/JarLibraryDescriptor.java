/*
 * Describes a library of Java archives as the inherited library part plus a list of JarDescriptor
 * entries, mapped to a "jar-library" element. Unmarshal reads the library part, then the optional
 * "jars" wrapper with its "jar" children. Marshal writes the same parts in the same order and
 * always includes the wrapper.
 */
package gr.cydetro.cruiser.xml;

import java.io.Serializable;
import java.util.ArrayList;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * The description of a library of Java archives.
 */
public class JarLibraryDescriptor extends LibraryDescriptor implements Serializable {
    static final long serialVersionUID = 1L;

    /**
     * Raw list; marshalling writes only its JarDescriptor entries and skips anything else.
     */
    public ArrayList jars = new ArrayList();

    public JarLibraryDescriptor() {
    }

    public static JarLibraryDescriptor JiBX_X___CruiserBinding_xml_newinstance_4_0(UnmarshallingContext ctx) throws JiBXException {
        return new JarLibraryDescriptor();
    }

    public final void JiBX_X___CruiserBinding_xml_unmarshal_4_0(UnmarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        unmarshalLibrary(ctx);
        // The list is cleared before reading, so reading into an existing object replaces the
        // archives; with no "jars" element the list ends empty.
        jars.clear();
        if (ctx.isAt(null, "jars")) {
            ctx.parsePastStartTag(null, "jars");
            // Loops while the next element is "jar"; the first other element or the closing tag
            // ends the loop, and the "jars" end tag must follow.
            while (true) {
                if (JarDescriptor.isAtElement(ctx)) {
                    jars.add(JarDescriptor.readElement(ctx));
                    continue;
                }
                break;
            }
            ctx.parsePastEndTag(null, "jars");
        }
        ctx.popObject();
    }

    public final void JiBX_X___CruiserBinding_xml_marshal_4_0(MarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        marshalLibrary(ctx);
        // The wrapper is written even for an empty list; for example, two archives give "jars"
        // with two "jar" children, and none give an empty wrapper.
        ctx.startTag(0, "jars");
        for (int i = 0; i < jars.size(); i++) {
            Object o = jars.get(i);
            if (o instanceof JarDescriptor) {
                ((JarDescriptor) o).writeElement(ctx);
                continue;
            }
        }
        ctx.endTag(0, "jars");
        ctx.popObject();
    }

    /** The element of this class in the documents of the binding. */
    public static final String ELEMENT = "jar-library";

    static boolean isAtElement(UnmarshallingContext ctx) throws JiBXException {
        return ctx.isAt(null, ELEMENT);
    }

    static JarLibraryDescriptor readElement(UnmarshallingContext ctx) throws JiBXException {
        return readInto(new JarLibraryDescriptor(), ctx);
    }

    static JarLibraryDescriptor readInto(JarLibraryDescriptor o, UnmarshallingContext ctx) throws JiBXException {
        ctx.parseToStartTag(null, ELEMENT);
        ctx.parsePastStartTag(null, ELEMENT);
        o.JiBX_X___CruiserBinding_xml_unmarshal_4_0(ctx);
        ctx.parsePastEndTag(null, ELEMENT);
        return o;
    }

    void writeElement(MarshallingContext ctx) throws JiBXException {
        ctx.startTag(0, ELEMENT);
        JiBX_X___CruiserBinding_xml_marshal_4_0(ctx);
        ctx.endTag(0, ELEMENT);
    }
}
