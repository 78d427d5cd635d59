package gr.cydetro.cruiser.xml;

import java.io.Serializable;
import java.util.ArrayList;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * The description of a channel: the libraries of the channel and the system libraries it needs.
 */
public abstract class AbstractChannelDescriptor implements Serializable {
    static final long serialVersionUID = 1L;


    public AbstractChannelDescriptor() {
    }

    public ArrayList libraryList = new ArrayList();
    public ArrayList systemLibraryList = new ArrayList();

    public ArrayList getLibraryList() {
        return libraryList;
    }

    public ArrayList getSystemLibraryList() {
        return systemLibraryList;
    }

    /**
     * Reads the two library lists.
     */
    protected final void unmarshalChannel(UnmarshallingContext ctx) throws JiBXException {
        unmarshalLibraries(ctx, "libraries", libraryList);
        unmarshalLibraries(ctx, "system-libraries", systemLibraryList);
    }

    private static void unmarshalLibraries(UnmarshallingContext ctx, String tag, ArrayList list) throws JiBXException {
        list.clear();
        if (!ctx.isAt(null, tag)) {
            return;
        }
        ctx.parsePastStartTag(null, tag);
        JiBX_X___CruiserBinding_xmlFileLibraryDescriptor_access files = new JiBX_X___CruiserBinding_xmlFileLibraryDescriptor_access();
        JiBX_X___CruiserBinding_xmlJarLibraryDescriptor_access jars = new JiBX_X___CruiserBinding_xmlJarLibraryDescriptor_access();
        JiBX_X___CruiserBinding_xmlTableLibraryDescriptor_access tables = new JiBX_X___CruiserBinding_xmlTableLibraryDescriptor_access();
        JiBX_X___CruiserBinding_xmlNativeLibraryDescriptor_access natives = new JiBX_X___CruiserBinding_xmlNativeLibraryDescriptor_access();
        while (true) {
            if (files.isPresent(ctx)) {
                list.add(files.unmarshal(null, ctx));
            } else if (jars.isPresent(ctx)) {
                list.add(jars.unmarshal(null, ctx));
            } else if (tables.isPresent(ctx)) {
                list.add(tables.unmarshal(null, ctx));
            } else if (natives.isPresent(ctx)) {
                list.add(natives.unmarshal(null, ctx));
            } else {
                break;
            }
        }
        ctx.parsePastEndTag(null, tag);
    }

    /**
     * Writes the two library lists.
     */
    protected final void marshalChannel(MarshallingContext ctx) throws JiBXException {
        marshalLibraries(ctx, "libraries", libraryList);
        marshalLibraries(ctx, "system-libraries", systemLibraryList);
    }

    private static void marshalLibraries(MarshallingContext ctx, String tag, ArrayList list) throws JiBXException {
        ctx.startTag(0, tag);
        for (int i = 0; i < list.size(); i++) {
            Object o = list.get(i);
            if (o instanceof FileLibraryDescriptor) {
                new JiBX_X___CruiserBinding_xmlFileLibraryDescriptor_access().marshal(o, ctx);
            } else if (o instanceof JarLibraryDescriptor) {
                new JiBX_X___CruiserBinding_xmlJarLibraryDescriptor_access().marshal(o, ctx);
            } else if (o instanceof TableLibraryDescriptor) {
                new JiBX_X___CruiserBinding_xmlTableLibraryDescriptor_access().marshal(o, ctx);
            } else if (o instanceof NativeLibraryDescriptor) {
                new JiBX_X___CruiserBinding_xmlNativeLibraryDescriptor_access().marshal(o, ctx);
            }
        }
        ctx.endTag(0, tag);
    }
}
