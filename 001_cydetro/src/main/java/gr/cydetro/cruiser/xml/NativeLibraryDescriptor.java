/*
 * Describes a native library for one os and arch value, adding those two text elements and a files
 * list to the common library fields. The element has no attributes, so readInto passes the
 * native-library start tag before the content is read. The unmarshal method then reads the shared
 * library elements through unmarshalLibrary, then os, arch and the optional files wrapper of
 * FileDescriptor elements. Writing follows the same order.
 */
package gr.cydetro.cruiser.xml;

import java.io.Serializable;
import java.util.ArrayList;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * The description of a library of native code for one operating system and architecture.
 */
public class NativeLibraryDescriptor extends LibraryDescriptor implements Serializable {
    static final long serialVersionUID = 1L;

    public String os;
    public String arch;
    public ArrayList files = new ArrayList();

    public NativeLibraryDescriptor() {
    }

    public static NativeLibraryDescriptor JiBX_X___CruiserBinding_xml_newinstance_5_0(UnmarshallingContext ctx) throws JiBXException {
        return new NativeLibraryDescriptor();
    }

    public final void JiBX_X___CruiserBinding_xml_unmarshal_5_0(UnmarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        // The shared library elements come first in the content, so this call must run before os
        // and arch are read.
        unmarshalLibrary(ctx);
        os = ctx.parseElementText(null, "os", os);
        arch = ctx.parseElementText(null, "arch", arch);
        // Clearing before the read lets a reused instance be refilled; when no files wrapper is
        // present the list ends up empty.
        files.clear();
        if (ctx.isAt(null, "files")) {
            ctx.parsePastStartTag(null, "files");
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

    public final void JiBX_X___CruiserBinding_xml_marshal_5_0(MarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        marshalLibrary(ctx);
        if (os != null) {
            ctx.element(0, "os", os);
        }
        if (arch != null) {
            ctx.element(0, "arch", arch);
        }
        // The files wrapper is written even for an empty list, as an empty files element; reading
        // accepts either that or no wrapper at all.
        ctx.startTag(0, "files");
        for (int i = 0; i < files.size(); i++) {
            Object o = files.get(i);
            // Entries that are not FileDescriptor are skipped, so they do not appear in the
            // output.
            if (o instanceof FileDescriptor) {
                ((FileDescriptor) o).writeElement(ctx);
                continue;
            }
        }
        ctx.endTag(0, "files");
        ctx.popObject();
    }

    /** The element of this class in the documents of the binding. */
    public static final String ELEMENT = "native-library";

    static boolean isAtElement(UnmarshallingContext ctx) throws JiBXException {
        return ctx.isAt(null, ELEMENT);
    }

    static NativeLibraryDescriptor readElement(UnmarshallingContext ctx) throws JiBXException {
        return readInto(new NativeLibraryDescriptor(), ctx);
    }

    static NativeLibraryDescriptor readInto(NativeLibraryDescriptor o, UnmarshallingContext ctx) throws JiBXException {
        ctx.parseToStartTag(null, ELEMENT);
        // No attributes are read, so the parser moves straight past the start tag before the
        // content is read.
        ctx.parsePastStartTag(null, ELEMENT);
        o.JiBX_X___CruiserBinding_xml_unmarshal_5_0(ctx);
        ctx.parsePastEndTag(null, ELEMENT);
        return o;
    }

    void writeElement(MarshallingContext ctx) throws JiBXException {
        ctx.startTag(0, ELEMENT);
        JiBX_X___CruiserBinding_xml_marshal_5_0(ctx);
        ctx.endTag(0, ELEMENT);
    }
}
