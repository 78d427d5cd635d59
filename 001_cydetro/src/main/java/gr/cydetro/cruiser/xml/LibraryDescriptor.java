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
        guid = ctx.parseElementText(null, "guid", guid);
        version = ctx.parseElementText(null, "version", version);
        JiBX_X___CruiserBinding_xmlInstallationPolicyDescriptor_access ipa = new JiBX_X___CruiserBinding_xmlInstallationPolicyDescriptor_access();
        if (ipa.isPresent(ctx)) {
            installationPolicyDescriptor = (InstallationPolicyDescriptor) ipa.unmarshal(null, ctx);
        }
        JiBX_X___CruiserBinding_xmlSynchronizationPolicyDescriptor_access spa = new JiBX_X___CruiserBinding_xmlSynchronizationPolicyDescriptor_access();
        if (spa.isPresent(ctx)) {
            synchronizationPolicyDescriptor = (SynchronizationPolicyDescriptor) spa.unmarshal(null, ctx);
        }
        JiBX_X___CruiserBinding_xmlCachePolicyDescriptor_access cpa = new JiBX_X___CruiserBinding_xmlCachePolicyDescriptor_access();
        if (cpa.isPresent(ctx)) {
            cachePolicyDescriptor = (CachePolicyDescriptor) cpa.unmarshal(null, ctx);
        }
    }

    /**
     * Writes the elements common to all library descriptors.
     */
    protected final void marshalLibrary(MarshallingContext ctx) throws JiBXException {
        if (guid != null) {
            ctx.element(0, "guid", guid);
        }
        if (version != null) {
            ctx.element(0, "version", version);
        }
        if (installationPolicyDescriptor != null) {
            new JiBX_X___CruiserBinding_xmlInstallationPolicyDescriptor_access().marshal(installationPolicyDescriptor, ctx);
        }
        if (synchronizationPolicyDescriptor != null) {
            new JiBX_X___CruiserBinding_xmlSynchronizationPolicyDescriptor_access().marshal(synchronizationPolicyDescriptor, ctx);
        }
        if (cachePolicyDescriptor != null) {
            new JiBX_X___CruiserBinding_xmlCachePolicyDescriptor_access().marshal(cachePolicyDescriptor, ctx);
        }
    }

    public String getGuid() {
        return guid;
    }

    public String getVersion() {
        return version;
    }
}
