/*
 * Holds one library file's path, timestamp and size and moves them to and from a "file" element.
 * readElement and readInto move the parser to the start tag and step inside it. The unmarshal
 * method then reads the children in the order path, timestamp, size, and readInto consumes the end
 * tag. writeElement wraps the marshal method in the same tags and writes the children in the same
 * order, so what it writes reads back.
 */
package gr.cydetro.cruiser.xml;

import java.io.Serializable;
import java.util.ArrayList;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * One file of a file library.
 */
public class FileDescriptor implements Serializable {
    static final long serialVersionUID = 1L;

    public String path;
    public long timestamp;
    public long size;

    public FileDescriptor() {
    }

    public static FileDescriptor JiBX_X___CruiserBinding_xml_newinstance_3_0(UnmarshallingContext ctx) throws JiBXException {
        return new FileDescriptor();
    }

    public final void JiBX_X___CruiserBinding_xml_unmarshal_3_0(UnmarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        // Passing the current value as default means a missing "path" leaves the field unchanged,
        // which is null on a fresh instance.
        path = ctx.parseElementText(null, "path", path);
        if (ctx.isAt(null, "timestamp")) {
            // Timestamp text that is not a decimal long makes Long.parseLong throw
            // NumberFormatException, which is not a JiBXException.
            timestamp = Long.parseLong(ctx.parseElementText(null, "timestamp"));
        }
        if (ctx.isAt(null, "size")) {
            size = Long.parseLong(ctx.parseElementText(null, "size"));
        }
        ctx.popObject();
    }

    public final void JiBX_X___CruiserBinding_xml_marshal_3_0(MarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        // path is written only when set, but timestamp and size always are, so a fresh instance
        // writes 0 for both.
        if (path != null) {
            ctx.element(0, "path", path);
        }
        ctx.element(0, "timestamp", String.valueOf(timestamp));
        ctx.element(0, "size", String.valueOf(size));
        ctx.popObject();
    }

    /** The element of this class in the documents of the binding. */
    public static final String ELEMENT = "file";

    static boolean isAtElement(UnmarshallingContext ctx) throws JiBXException {
        return ctx.isAt(null, ELEMENT);
    }

    static FileDescriptor readElement(UnmarshallingContext ctx) throws JiBXException {
        return readInto(new FileDescriptor(), ctx);
    }

    static FileDescriptor readInto(FileDescriptor o, UnmarshallingContext ctx) throws JiBXException {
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
