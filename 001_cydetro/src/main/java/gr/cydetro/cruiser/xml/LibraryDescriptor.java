/*
 * Abstract base that holds the fields shared by library descriptions: guid and version as text
 * elements, then optional installation, synchronisation and cache policy elements. Subclasses call
 * unmarshalLibrary and marshalLibrary first in their own content read and write, after the
 * enclosing start tag has been passed. They then handle their own elements, as
 * NativeLibraryDescriptor does with os, arch and files.
 */
package gr.cydetro.cruiser.xml;

import java.io.Serializable;
import java.util.ArrayList;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * The description of a library: its GUID, its version and the policies it is installed, synchronised and cached with.
 */
public abstract class LibraryDescriptor implements Serializable {
    static final long serialVersionUID = 1L;


    public LibraryDescriptor() {
    }

    public String guid;
    public String version;
    public InstallationPolicyDescriptor installationPolicyDescriptor = null;
    public SynchronizationPolicyDescriptor synchronizationPolicyDescriptor = null;
    public CachePolicyDescriptor cachePolicyDescriptor = null;

    /** Obfuscation flags read by the access classes; always false. */
    public static boolean b = false;
    public static boolean alternateFlow = false;
    public static boolean flowFlag = false;
    public static boolean skipNewInstance = false;

    /**
     * Reads the elements common to all library descriptors.
     */
    protected final void unmarshalLibrary(UnmarshallingContext ctx) throws JiBXException {
        // parseElementText returns the element's text, or the value passed in when that element is
        // not next, so a missing guid or version keeps the field's current value.
        guid = ctx.parseElementText(null, "guid", guid);
        version = ctx.parseElementText(null, "version", version);
        // Each policy is read only when it is the next element, so policies must appear in
        // installation, synchronisation, cache order; a policy that is absent stays as it was,
        // null on a fresh instance.
        if (InstallationPolicyDescriptor.isAtElement(ctx)) {
            installationPolicyDescriptor = InstallationPolicyDescriptor.readElement(ctx);
        }
        if (SynchronizationPolicyDescriptor.isAtElement(ctx)) {
            synchronizationPolicyDescriptor = SynchronizationPolicyDescriptor.readElement(ctx);
        }
        if (CachePolicyDescriptor.isAtElement(ctx)) {
            cachePolicyDescriptor = CachePolicyDescriptor.readElement(ctx);
        }
    }

    /**
     * Writes the elements common to all library descriptors.
     */
    protected final void marshalLibrary(MarshallingContext ctx) throws JiBXException {
        // Null fields are skipped, and the order matches unmarshalLibrary so that written output
        // reads back into the same fields.
        if (guid != null) {
            ctx.element(0, "guid", guid);
        }
        if (version != null) {
            ctx.element(0, "version", version);
        }
        if (installationPolicyDescriptor != null) {
            installationPolicyDescriptor.writeElement(ctx);
        }
        if (synchronizationPolicyDescriptor != null) {
            synchronizationPolicyDescriptor.writeElement(ctx);
        }
        if (cachePolicyDescriptor != null) {
            cachePolicyDescriptor.writeElement(ctx);
        }
    }

    public String getGuid() {
        return guid;
    }

    public String getVersion() {
        return version;
    }
}
