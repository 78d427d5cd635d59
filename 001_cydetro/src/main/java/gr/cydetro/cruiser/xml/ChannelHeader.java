/*
 * Maps the channel-header element to a catalogue entry and offers localised lookups on it. The
 * guid and listing-order attributes are read first. Then come optional title, vendor and
 * description wrappers, each holding one key/value map, and then an icons list; writing follows
 * the same order. As an IUnmarshallable and IMarshallable it can also be handled directly by a
 * JiBX context, and unmarshal and marshal route to the same readInto and writeElement used when it
 * is nested. equals and hashCode depend on the guid alone.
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
        // When listing-order is absent the field keeps its current value, which is 0 for a fresh
        // instance.
        listingOrder = ctx.attributeInt(null, "listing-order", listingOrder);
        ctx.popObject();
    }

    public final void JiBX_X___CruiserBinding_xml_marshalAttr_2_0(MarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        if (guid != null) {
            ctx.attribute(0, "guid", guid);
        }
        // Unlike guid, listing-order is written in every case, because an int has no absent value.
        ctx.attribute(0, "listing-order", String.valueOf(listingOrder));
        ctx.popObject();
    }

    public final void JiBX_X___CruiserBinding_xml_unmarshal_2_0(UnmarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        // A wrapper with no key/value map inside is passed over and leaves the matching field
        // unchanged. The three wrappers are only recognised in the order title, vendor,
        // description.
        if (ctx.isAt(null, "title")) {
            ctx.parsePastStartTag(null, "title");
            if (KeyValueMapDescriptor.isAtElement(ctx)) {
                titles = KeyValueMapDescriptor.readElement(ctx);
            }
            ctx.parsePastEndTag(null, "title");
        }
        if (ctx.isAt(null, "vendor")) {
            ctx.parsePastStartTag(null, "vendor");
            if (KeyValueMapDescriptor.isAtElement(ctx)) {
                vendors = KeyValueMapDescriptor.readElement(ctx);
            }
            ctx.parsePastEndTag(null, "vendor");
        }
        if (ctx.isAt(null, "description")) {
            ctx.parsePastStartTag(null, "description");
            if (KeyValueMapDescriptor.isAtElement(ctx)) {
                shortDescriptions = KeyValueMapDescriptor.readElement(ctx);
            }
            ctx.parsePastEndTag(null, "description");
        }
        // Cleared first, so that readInto on an existing header replaces its icons. Reading stops
        // at the first child that is not an icon, and the icons end tag must follow.
        icons.clear();
        if (ctx.isAt(null, "icons")) {
            ctx.parsePastStartTag(null, "icons");
            while (true) {
                if (IconDescriptor.isAtElement(ctx)) {
                    icons.add(IconDescriptor.readElement(ctx));
                    continue;
                }
                break;
            }
            ctx.parsePastEndTag(null, "icons");
        }
        ctx.popObject();
    }

    public final void JiBX_X___CruiserBinding_xml_marshal_2_0(MarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        if (titles != null) {
            ctx.startTag(0, "title");
            titles.writeElement(ctx);
            ctx.endTag(0, "title");
        }
        if (vendors != null) {
            ctx.startTag(0, "vendor");
            vendors.writeElement(ctx);
            ctx.endTag(0, "vendor");
        }
        if (shortDescriptions != null) {
            ctx.startTag(0, "description");
            shortDescriptions.writeElement(ctx);
            ctx.endTag(0, "description");
        }
        // The icons wrapper is written even when the list is empty, and list entries that are not
        // IconDescriptor objects are skipped.
        ctx.startTag(0, "icons");
        for (int i = 0; i < icons.size(); i++) {
            Object o = icons.get(i);
            if (o instanceof IconDescriptor) {
                ((IconDescriptor) o).writeElement(ctx);
                continue;
            }
        }
        ctx.endTag(0, "icons");
        ctx.popObject();
    }

    /**
     * Casts the context to the implementation class, so a context of any other class raises a
     * ClassCastException. This instance itself is filled in place rather than a new one being
     * created.
     */
    public void unmarshal(IUnmarshallingContext ctx) throws JiBXException {
        readInto(this, (UnmarshallingContext) ctx);
    }

    public void marshal(IMarshallingContext ctx) throws JiBXException {
        writeElement((MarshallingContext) ctx);
    }

    public int JiBX_getIndex() {
        return 2;
    }

    /** The element of this class in the documents of the binding. */
    public static final String ELEMENT = "channel-header";

    static boolean isAtElement(UnmarshallingContext ctx) throws JiBXException {
        return ctx.isAt(null, ELEMENT);
    }

    static ChannelHeader readElement(UnmarshallingContext ctx) throws JiBXException {
        return readInto(new ChannelHeader(), ctx);
    }

    static ChannelHeader readInto(ChannelHeader o, UnmarshallingContext ctx) throws JiBXException {
        ctx.parseToStartTag(null, ELEMENT);
        o.JiBX_X___CruiserBinding_xml_unmarshalAttr_2_0(ctx);
        ctx.parsePastStartTag(null, ELEMENT);
        o.JiBX_X___CruiserBinding_xml_unmarshal_2_0(ctx);
        ctx.parsePastEndTag(null, ELEMENT);
        return o;
    }

    void writeElement(MarshallingContext ctx) throws JiBXException {
        ctx.startTagAttributes(0, ELEMENT);
        JiBX_X___CruiserBinding_xml_marshalAttr_2_0(ctx);
        ctx.closeStartContent();
        JiBX_X___CruiserBinding_xml_marshal_2_0(ctx);
        ctx.endTag(0, ELEMENT);
    }

    public String getGuid() {
        return guid;
    }

    public int getListingOrder() {
        return listingOrder;
    }

    /**
     * Returns null when no title wrapper holding a map was read; the vendor and description
     * lookups below behave the same way.
     */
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
            // A null locale skips the language match, so only the fallback can be returned; an
            // empty icon list gives null.
            if (locale != null && locale.getLanguage().equals(d.locale)) {
                return d.getIcon();
            }
            // The first icon serves as the fallback until an icon without a locale is seen, which
            // then replaces it, so with several such icons the last one wins. Example with icons
            // en, none and fr and locale de: the fallback becomes en, then the icon without a
            // locale, and it stays there at fr, so that icon is returned.
            if (fallback == null || d.locale == null) {
                fallback = d;
            }
        }
        return fallback == null ? null : fallback.getIcon();
    }

    public boolean equals(Object o) {
        // Two headers are equal when both have the same non-null guid; titles, icons and the other
        // fields play no part.
        return o instanceof ChannelHeader && guid != null && guid.equals(((ChannelHeader) o).guid);
    }

    public int hashCode() {
        // Consistent with equals: only the guid is hashed, and a null guid gives 0.
        return guid == null ? 0 : guid.hashCode();
    }
}
