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

    public ArrayList jars = new ArrayList();

    public JarLibraryDescriptor() {
    }

    public static JarLibraryDescriptor JiBX_X___CruiserBinding_xml_newinstance_4_0(UnmarshallingContext ctx) throws JiBXException {
        return new JarLibraryDescriptor();
    }

    public final void JiBX_X___CruiserBinding_xml_unmarshal_4_0(UnmarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        unmarshalLibrary(ctx);
        ctx.parsePastStartTag(null, "jars");
        JiBX_X___CruiserBinding_xmlJarDescriptor_access jarsAccess0 = new JiBX_X___CruiserBinding_xmlJarDescriptor_access();
        jars.clear();
        while (true) {
            if (jarsAccess0.isPresent(ctx)) {
                jars.add(jarsAccess0.unmarshal(null, ctx));
                continue;
            }
            break;
        }
        ctx.parsePastEndTag(null, "jars");
        ctx.popObject();
    }

    public final void JiBX_X___CruiserBinding_xml_marshal_4_0(MarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        marshalLibrary(ctx);
        ctx.startTag(0, "jars");
        for (int i = 0; i < jars.size(); i++) {
            Object o = jars.get(i);
            if (o instanceof JarDescriptor) {
                new JiBX_X___CruiserBinding_xmlJarDescriptor_access().marshal(o, ctx);
                continue;
            }
        }
        ctx.endTag(0, "jars");
        ctx.popObject();
    }
}
