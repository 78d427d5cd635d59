package gr.cydetro.cruiser.xml;

import java.io.Serializable;
import java.util.ArrayList;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;
import org.jibx.runtime.IMarshallable;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshallable;
import org.jibx.runtime.IUnmarshallingContext;

/**
 * The configuration of the system: the channel servers, the cache policy and the system sound themes. A new one holds the plain configuration: no server, the default cache policy, no sound theme.
 */
public class SystemConfigurationDescriptor implements Serializable, IUnmarshallable, IMarshallable {
    static final long serialVersionUID = 1L;

    public NetConfigurationDescriptor configuration = null;
    public CachePolicyDescriptor cachePolicyDescriptor = null;
    public ArrayList systemSoundThemeDescriptorList = new ArrayList();
    /** The binding factory of this document class. */
    public static final String JiBX_bindingList = "|gr.cydetro.cruiser.xml.JiBX_X___CruiserBinding_xmlFactory|";

    public SystemConfigurationDescriptor() {
        configuration = new NetConfigurationDescriptor();
        cachePolicyDescriptor = new CachePolicyDescriptor();
    }

    public static SystemConfigurationDescriptor JiBX_X___CruiserBinding_xml_newinstance_1_0(UnmarshallingContext ctx) throws JiBXException {
        return new SystemConfigurationDescriptor();
    }

    public final void JiBX_X___CruiserBinding_xml_unmarshal_1_0(UnmarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        JiBX_X___CruiserBinding_xmlNetConfigurationDescriptor_access configurationAccess = new JiBX_X___CruiserBinding_xmlNetConfigurationDescriptor_access();
        if (configurationAccess.isPresent(ctx)) {
            configuration = (NetConfigurationDescriptor) configurationAccess.unmarshal(null, ctx);
        }
        JiBX_X___CruiserBinding_xmlCachePolicyDescriptor_access cachePolicyDescriptorAccess = new JiBX_X___CruiserBinding_xmlCachePolicyDescriptor_access();
        if (cachePolicyDescriptorAccess.isPresent(ctx)) {
            cachePolicyDescriptor = (CachePolicyDescriptor) cachePolicyDescriptorAccess.unmarshal(null, ctx);
        }
        ctx.parsePastStartTag(null, "sound-themes");
        JiBX_X___CruiserBinding_xmlSoundThemeDescriptor_access systemSoundThemeDescriptorListAccess0 = new JiBX_X___CruiserBinding_xmlSoundThemeDescriptor_access();
        systemSoundThemeDescriptorList.clear();
        while (true) {
            if (systemSoundThemeDescriptorListAccess0.isPresent(ctx)) {
                systemSoundThemeDescriptorList.add(systemSoundThemeDescriptorListAccess0.unmarshal(null, ctx));
                continue;
            }
            break;
        }
        ctx.parsePastEndTag(null, "sound-themes");
        ctx.popObject();
    }

    public final void JiBX_X___CruiserBinding_xml_marshal_1_0(MarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        if (configuration != null) {
            new JiBX_X___CruiserBinding_xmlNetConfigurationDescriptor_access().marshal(configuration, ctx);
        }
        if (cachePolicyDescriptor != null) {
            new JiBX_X___CruiserBinding_xmlCachePolicyDescriptor_access().marshal(cachePolicyDescriptor, ctx);
        }
        ctx.startTag(0, "sound-themes");
        for (int i = 0; i < systemSoundThemeDescriptorList.size(); i++) {
            Object o = systemSoundThemeDescriptorList.get(i);
            if (o instanceof SoundThemeDescriptor) {
                new JiBX_X___CruiserBinding_xmlSoundThemeDescriptor_access().marshal(o, ctx);
                continue;
            }
        }
        ctx.endTag(0, "sound-themes");
        ctx.popObject();
    }

    public void unmarshal(IUnmarshallingContext ctx) throws JiBXException {
        new JiBX_X___CruiserBinding_xmlSystemConfigurationDescriptor_access().unmarshal(this, ctx);
    }

    public void marshal(IMarshallingContext ctx) throws JiBXException {
        new JiBX_X___CruiserBinding_xmlSystemConfigurationDescriptor_access().marshal(this, ctx);
    }

    public int JiBX_getIndex() {
        return 1;
    }
}
