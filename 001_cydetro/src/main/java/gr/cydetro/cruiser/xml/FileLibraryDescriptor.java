/*
 * Describes a library of files: the inherited library part, a volatile-cache flag and a list of
 * FileDescriptor entries, mapped to a "file-library" element. Unmarshal reads the library part
 * first, then the flag, then the optional "files" wrapper. Marshal writes them in the same order,
 * so output and input stay symmetric.
 */
package gr.cydetro.cruiser.xml;

import java.io.Serializable;
import java.util.ArrayList;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * The description of a library of files. A volatile library keeps its files in a size-limited cache.
 */
public class FileLibraryDescriptor extends LibraryDescriptor implements Serializable {
    static final long serialVersionUID = 1L;

    public boolean volatileCache;
    /**
     * Raw list; marshalling writes only its FileDescriptor entries and skips anything else.
     */
    public ArrayList files = new ArrayList();

    public FileLibraryDescriptor() {
    }

    public static FileLibraryDescriptor JiBX_X___CruiserBinding_xml_newinstance_4_0(UnmarshallingContext ctx) throws JiBXException {
        return new FileLibraryDescriptor();
    }

    public final void JiBX_X___CruiserBinding_xml_unmarshal_4_0(UnmarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        unmarshalLibrary(ctx);
        if (ctx.isAt(null, "volatile-cache")) {
            // Boolean.valueOf gives true only for the text "true" in any letter case, so "yes" or
            // "1" give false; an absent element leaves the current value.
            volatileCache = Boolean.valueOf(ctx.parseElementText(null, "volatile-cache"));
        }
        // Clearing first makes a read into an existing object replace the list instead of
        // appending to it; with no "files" element the list ends empty.
        files.clear();
        if (ctx.isAt(null, "files")) {
            ctx.parsePastStartTag(null, "files");
            // Takes consecutive "file" children and stops at the first other element or closing
            // tag, after which the "files" end tag must follow.
            while (true) {
                if (FileDescriptor.isAtElement(ctx)) {
                    files.add(FileDescriptor.readElement(ctx));
                    continue;
                }
                break;
            }
            ctx.parsePastEndTag(null, "files");
        }
        ctx.popObject();
    }

    public final void JiBX_X___CruiserBinding_xml_marshal_4_0(MarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        marshalLibrary(ctx);
        ctx.element(0, "volatile-cache", String.valueOf(volatileCache));
        // The "files" wrapper is written even for an empty list.
        ctx.startTag(0, "files");
        for (int i = 0; i < files.size(); i++) {
            Object o = files.get(i);
            if (o instanceof FileDescriptor) {
                ((FileDescriptor) o).writeElement(ctx);
                continue;
            }
        }
        ctx.endTag(0, "files");
        ctx.popObject();
    }

    /** The element of this class in the documents of the binding. */
    public static final String ELEMENT = "file-library";

    static boolean isAtElement(UnmarshallingContext ctx) throws JiBXException {
        return ctx.isAt(null, ELEMENT);
    }

    static FileLibraryDescriptor readElement(UnmarshallingContext ctx) throws JiBXException {
        return readInto(new FileLibraryDescriptor(), ctx);
    }

    static FileLibraryDescriptor readInto(FileLibraryDescriptor o, UnmarshallingContext ctx) throws JiBXException {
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
