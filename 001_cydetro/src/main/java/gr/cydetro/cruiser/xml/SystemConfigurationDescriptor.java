/*
 * Maps the system configuration to and from a system-configuration XML element with the JiBX
 * runtime. The content is, in order, an optional network configuration element, an optional cache
 * policy element and a sound-themes wrapper of sound theme elements. readInto and writeElement
 * handle the outer tags and call the unmarshal and marshal bodies for the content. readElement
 * gives readInto a new instance, whose constructor supplies the defaults kept for any optional
 * element that is absent. unmarshal and marshal are the entry points the JiBX runtime uses for
 * this class as a document root.
 */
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

    /**
     * Null is allowed: marshalling then writes no network configuration element, and reading that
     * back keeps the constructor's default.
     */
    public NetConfigurationDescriptor configuration = null;
    public CachePolicyDescriptor cachePolicyDescriptor = null;
    /**
     * Holds SoundThemeDescriptor objects; entries of any other type are skipped when written.
     */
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

    /**
     * Reads the content after the start tag. Both descriptors are optional, so an absent one
     * leaves the field as it was, which for a new instance is the constructor's default.
     */
    public final void JiBX_X___CruiserBinding_xml_unmarshal_1_0(UnmarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        if (NetConfigurationDescriptor.isAtElement(ctx)) {
            configuration = NetConfigurationDescriptor.readElement(ctx);
        }
        if (CachePolicyDescriptor.isAtElement(ctx)) {
            cachePolicyDescriptor = CachePolicyDescriptor.readElement(ctx);
        }
        // Cleared first so that reading into an object already holding themes replaces them
        // instead of appending; without a sound-themes element the list ends up empty.
        systemSoundThemeDescriptorList.clear();
        if (ctx.isAt(null, "sound-themes")) {
            ctx.parsePastStartTag(null, "sound-themes");
            // Reads sound theme elements until the first child that is not one; the end-tag step
            // that follows then needs the closing sound-themes tag next.
            while (true) {
                if (SoundThemeDescriptor.isAtElement(ctx)) {
                    systemSoundThemeDescriptorList.add(SoundThemeDescriptor.readElement(ctx));
                    continue;
                }
                break;
            }
            ctx.parsePastEndTag(null, "sound-themes");
        }
        ctx.popObject();
    }

    public final void JiBX_X___CruiserBinding_xml_marshal_1_0(MarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        if (configuration != null) {
            configuration.writeElement(ctx);
        }
        if (cachePolicyDescriptor != null) {
            cachePolicyDescriptor.writeElement(ctx);
        }
        // The wrapper is written even when the list is empty, giving an empty sound-themes
        // element, while reading also accepts it being missing.
        ctx.startTag(0, "sound-themes");
        for (int i = 0; i < systemSoundThemeDescriptorList.size(); i++) {
            Object o = systemSoundThemeDescriptorList.get(i);
            if (o instanceof SoundThemeDescriptor) {
                ((SoundThemeDescriptor) o).writeElement(ctx);
                continue;
            }
        }
        ctx.endTag(0, "sound-themes");
        ctx.popObject();
    }

    public void unmarshal(IUnmarshallingContext ctx) throws JiBXException {
        readInto(this, (UnmarshallingContext) ctx);
    }

    public void marshal(IMarshallingContext ctx) throws JiBXException {
        writeElement((MarshallingContext) ctx);
    }

    /**
     * The index this class reports to the JiBX runtime through IMarshallable.
     */
    public int JiBX_getIndex() {
        return 1;
    }

    /** The element of this class in the documents of the binding. */
    public static final String ELEMENT = "system-configuration";

    static boolean isAtElement(UnmarshallingContext ctx) throws JiBXException {
        return ctx.isAt(null, ELEMENT);
    }

    static SystemConfigurationDescriptor readElement(UnmarshallingContext ctx) throws JiBXException {
        return readInto(new SystemConfigurationDescriptor(), ctx);
    }

    static SystemConfigurationDescriptor readInto(SystemConfigurationDescriptor o, UnmarshallingContext ctx) throws JiBXException {
        // The start tag is located first, the body is read only after the parser moves past it,
        // and the closing tag is consumed last so the context ends just after this element.
        ctx.parseToStartTag(null, ELEMENT);
        ctx.parsePastStartTag(null, ELEMENT);
        o.JiBX_X___CruiserBinding_xml_unmarshal_1_0(ctx);
        ctx.parsePastEndTag(null, ELEMENT);
        return o;
    }

    void writeElement(MarshallingContext ctx) throws JiBXException {
        ctx.startTag(0, ELEMENT);
        JiBX_X___CruiserBinding_xml_marshal_1_0(ctx);
        ctx.endTag(0, ELEMENT);
    }
}
