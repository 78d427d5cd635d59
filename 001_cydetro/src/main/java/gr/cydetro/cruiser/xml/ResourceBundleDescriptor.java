package gr.cydetro.cruiser.xml;

import java.io.Serializable;
import java.util.ArrayList;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * The localised texts of a channel for one locale.
 */
public class ResourceBundleDescriptor implements Serializable {
    static final long serialVersionUID = 1L;

    public String locale;
    public KeyValueMapDescriptor entries = null;

    public ResourceBundleDescriptor() {
    }

    public static ResourceBundleDescriptor JiBX_X___CruiserBinding_xml_newinstance_2_0(UnmarshallingContext ctx) throws JiBXException {
        return new ResourceBundleDescriptor();
    }

    public final void JiBX_X___CruiserBinding_xml_unmarshalAttr_2_0(UnmarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        locale = ctx.attributeText(null, "locale", locale);
        ctx.popObject();
    }

    public final void JiBX_X___CruiserBinding_xml_marshalAttr_2_0(MarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        if (locale != null) {
            ctx.attribute(0, "locale", locale);
        }
        ctx.popObject();
    }

    public final void JiBX_X___CruiserBinding_xml_unmarshal_2_0(UnmarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        JiBX_X___CruiserBinding_xmlKeyValueMapDescriptor_access entriesAccess = new JiBX_X___CruiserBinding_xmlKeyValueMapDescriptor_access();
        if (entriesAccess.isPresent(ctx)) {
            entries = (KeyValueMapDescriptor) entriesAccess.unmarshal(null, ctx);
        }
        ctx.popObject();
    }

    public final void JiBX_X___CruiserBinding_xml_marshal_2_0(MarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        if (entries != null) {
            new JiBX_X___CruiserBinding_xmlKeyValueMapDescriptor_access().marshal(entries, ctx);
        }
        ctx.popObject();
    }
}
