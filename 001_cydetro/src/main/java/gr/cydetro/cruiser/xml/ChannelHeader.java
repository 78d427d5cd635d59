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
import java.util.Locale;

import javax.swing.Icon;

/**
 * The catalogue entry of a channel: its GUID, listing order, and its localised title, vendor, short description and icon. The texts are keyed by language; a missing language gives the first text.
 */
public class ChannelHeader implements Serializable, IUnmarshallable, IMarshallable {
    static final long serialVersionUID = 1L;

    public String guid;
    public int listingOrder;
    public KeyValueMapDescriptor titles = null;
    public KeyValueMapDescriptor vendors = null;
    public KeyValueMapDescriptor shortDescriptions = null;
    public ArrayList icons = new ArrayList();
    /** The binding factory of this document class. */
    public static final String JiBX_bindingList = "|gr.cydetro.cruiser.xml.JiBX_X___CruiserBinding_xmlFactory|";

    public ChannelHeader() {
    }

    public static ChannelHeader JiBX_X___CruiserBinding_xml_newinstance_2_0(UnmarshallingContext ctx) throws JiBXException {
        return new ChannelHeader();
    }

    public final void JiBX_X___CruiserBinding_xml_unmarshalAttr_2_0(UnmarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        guid = ctx.attributeText(null, "guid", guid);
        listingOrder = ctx.attributeInt(null, "listing-order", listingOrder);
        ctx.popObject();
    }

    public final void JiBX_X___CruiserBinding_xml_marshalAttr_2_0(MarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        if (guid != null) {
            ctx.attribute(0, "guid", guid);
        }
        ctx.attribute(0, "listing-order", String.valueOf(listingOrder));
        ctx.popObject();
    }

    public final void JiBX_X___CruiserBinding_xml_unmarshal_2_0(UnmarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        JiBX_X___CruiserBinding_xmlKeyValueMapDescriptor_access titlesAccess = new JiBX_X___CruiserBinding_xmlKeyValueMapDescriptor_access();
        if (titlesAccess.isPresent(ctx)) {
            titles = (KeyValueMapDescriptor) titlesAccess.unmarshal(null, ctx);
        }
        JiBX_X___CruiserBinding_xmlKeyValueMapDescriptor_access vendorsAccess = new JiBX_X___CruiserBinding_xmlKeyValueMapDescriptor_access();
        if (vendorsAccess.isPresent(ctx)) {
            vendors = (KeyValueMapDescriptor) vendorsAccess.unmarshal(null, ctx);
        }
        JiBX_X___CruiserBinding_xmlKeyValueMapDescriptor_access shortDescriptionsAccess = new JiBX_X___CruiserBinding_xmlKeyValueMapDescriptor_access();
        if (shortDescriptionsAccess.isPresent(ctx)) {
            shortDescriptions = (KeyValueMapDescriptor) shortDescriptionsAccess.unmarshal(null, ctx);
        }
        ctx.parsePastStartTag(null, "icons");
        JiBX_X___CruiserBinding_xmlIconDescriptor_access iconsAccess0 = new JiBX_X___CruiserBinding_xmlIconDescriptor_access();
        icons.clear();
        while (true) {
            if (iconsAccess0.isPresent(ctx)) {
                icons.add(iconsAccess0.unmarshal(null, ctx));
                continue;
            }
            break;
        }
        ctx.parsePastEndTag(null, "icons");
        ctx.popObject();
    }

    public final void JiBX_X___CruiserBinding_xml_marshal_2_0(MarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        if (titles != null) {
            new JiBX_X___CruiserBinding_xmlKeyValueMapDescriptor_access().marshal(titles, ctx);
        }
        if (vendors != null) {
            new JiBX_X___CruiserBinding_xmlKeyValueMapDescriptor_access().marshal(vendors, ctx);
        }
        if (shortDescriptions != null) {
            new JiBX_X___CruiserBinding_xmlKeyValueMapDescriptor_access().marshal(shortDescriptions, ctx);
        }
        ctx.startTag(0, "icons");
        for (int i = 0; i < icons.size(); i++) {
            Object o = icons.get(i);
            if (o instanceof IconDescriptor) {
                new JiBX_X___CruiserBinding_xmlIconDescriptor_access().marshal(o, ctx);
                continue;
            }
        }
        ctx.endTag(0, "icons");
        ctx.popObject();
    }

    public void unmarshal(IUnmarshallingContext ctx) throws JiBXException {
        new JiBX_X___CruiserBinding_xmlChannelHeader_access().unmarshal(this, ctx);
    }

    public void marshal(IMarshallingContext ctx) throws JiBXException {
        new JiBX_X___CruiserBinding_xmlChannelHeader_access().marshal(this, ctx);
    }

    public int JiBX_getIndex() {
        return 2;
    }

    public String getGuid() {
        return guid;
    }

    public int getListingOrder() {
        return listingOrder;
    }

    public String getTitle(String lang) {
        return titles == null ? null : titles.getOrFirst(lang);
    }

    public String getVendor(String lang) {
        return vendors == null ? null : vendors.getOrFirst(lang);
    }

    public String getShortDescription(String lang) {
        return shortDescriptions == null ? null : shortDescriptions.getOrFirst(lang);
    }

    /**
     * Returns the icon for the locale's language, else the icon for all locales, else the first one.
     */
    public Icon getIcon(Locale locale) {
        IconDescriptor fallback = null;
        for (int i = 0; i < icons.size(); i++) {
            IconDescriptor d = (IconDescriptor) icons.get(i);
            if (locale != null && locale.getLanguage().equals(d.locale)) {
                return d.getIcon();
            }
            if (fallback == null || d.locale == null) {
                fallback = d;
            }
        }
        return fallback == null ? null : fallback.getIcon();
    }

    public boolean equals(Object o) {
        return o instanceof ChannelHeader && guid != null && guid.equals(((ChannelHeader) o).guid);
    }

    public int hashCode() {
        return guid == null ? 0 : guid.hashCode();
    }
}
