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
        unmarshalLibrary(ctx);
        os = ctx.parseElementText(null, "os", os);
        arch = ctx.parseElementText(null, "arch", arch);
        ctx.parsePastStartTag(null, "files");
        JiBX_X___CruiserBinding_xmlFileDescriptor_access filesAccess0 = new JiBX_X___CruiserBinding_xmlFileDescriptor_access();
        files.clear();
        while (true) {
            if (filesAccess0.isPresent(ctx)) {
                files.add(filesAccess0.unmarshal(null, ctx));
                continue;
            }
            break;
        }
        ctx.parsePastEndTag(null, "files");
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
        ctx.startTag(0, "files");
        for (int i = 0; i < files.size(); i++) {
            Object o = files.get(i);
            if (o instanceof FileDescriptor) {
                new JiBX_X___CruiserBinding_xmlFileDescriptor_access().marshal(o, ctx);
                continue;
            }
        }
        ctx.endTag(0, "files");
        ctx.popObject();
    }
}
