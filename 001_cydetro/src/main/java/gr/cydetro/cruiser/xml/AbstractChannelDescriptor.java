/*
 * Holds two lists of library descriptors for a channel and moves them to and from XML through JiBX
 * contexts. Subclasses call unmarshalChannel and marshalChannel while the context sits where the
 * library wrappers come. Each list is read or written inside its own wrapper element, libraries
 * first and system-libraries second. Each list entry is one of four descriptor types: on reading
 * it is recognised by its element, on writing by its class.
 */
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

    /**
     * Public, and the getters hand out these same list objects, so changes made by callers change
     * what marshalChannel writes.
     */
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

    /**
     * Clears the list first, so reading into a reused descriptor replaces its entries rather than
     * appending to them. A missing wrapper element leaves the list empty. Otherwise children are
     * taken while one of the four types matches, and the first other element ends the loop, after
     * which the wrapper's end tag is expected.
     */
    private static void unmarshalLibraries(UnmarshallingContext ctx, String tag, ArrayList list) throws JiBXException {
        list.clear();
        if (!ctx.isAt(null, tag)) {
            return;
        }
        ctx.parsePastStartTag(null, tag);
        while (true) {
            if (FileLibraryDescriptor.isAtElement(ctx)) {
                list.add(FileLibraryDescriptor.readElement(ctx));
            } else if (JarLibraryDescriptor.isAtElement(ctx)) {
                list.add(JarLibraryDescriptor.readElement(ctx));
            } else if (TableLibraryDescriptor.isAtElement(ctx)) {
                list.add(TableLibraryDescriptor.readElement(ctx));
            } else if (NativeLibraryDescriptor.isAtElement(ctx)) {
                list.add(NativeLibraryDescriptor.readElement(ctx));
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

    /**
     * The wrapper is written even for an empty list, as an element with no children. Entries of
     * any class other than the four are skipped without output.
     */
    private static void marshalLibraries(MarshallingContext ctx, String tag, ArrayList list) throws JiBXException {
        ctx.startTag(0, tag);
        for (int i = 0; i < list.size(); i++) {
            Object o = list.get(i);
            if (o instanceof FileLibraryDescriptor) {
                ((FileLibraryDescriptor) o).writeElement(ctx);
            } else if (o instanceof JarLibraryDescriptor) {
                ((JarLibraryDescriptor) o).writeElement(ctx);
            } else if (o instanceof TableLibraryDescriptor) {
                ((TableLibraryDescriptor) o).writeElement(ctx);
            } else if (o instanceof NativeLibraryDescriptor) {
                ((NativeLibraryDescriptor) o).writeElement(ctx);
            }
        }
        ctx.endTag(0, tag);
    }
}
