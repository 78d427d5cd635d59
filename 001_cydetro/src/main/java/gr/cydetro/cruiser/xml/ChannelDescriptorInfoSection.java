/*
 * Maps the channel-info element: four text attributes, then a fixed sequence of children made of a
 * channel header, a banner icon, a network configuration, and wrapped lists of resource bundles
 * and sound themes. readInto reads the attributes while on the start tag, then the children, then
 * expects the end tag; writeElement writes them in the same order. Each child is delegated to the
 * readElement or writeElement of its own descriptor class. The context's object stack holds this
 * instance while its attributes or children are processed.
 */
package gr.cydetro.cruiser.xml;

import java.io.Serializable;
import java.util.ArrayList;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * The general part of a channel description: its header, locales (comma-separated, full names such as el_GR), home page, the class of its Cruislet, banner, servers, texts and sound themes.
 */
public class ChannelDescriptorInfoSection implements Serializable {
    static final long serialVersionUID = 1L;

    public String defaultLocale;
    public String locales;
    public String homePage;
    public String cruisletClass;
    public ChannelHeader header = null;
    public IconDescriptor banner = null;
    public NetConfigurationDescriptor configuration = null;
    public ArrayList resourceBundles = new ArrayList();
    public ArrayList soundThemes = new ArrayList();

    public ChannelDescriptorInfoSection() {
    }

    public static ChannelDescriptorInfoSection JiBX_X___CruiserBinding_xml_newinstance_2_0(UnmarshallingContext ctx) throws JiBXException {
        return new ChannelDescriptorInfoSection();
    }

    public final void JiBX_X___CruiserBinding_xml_unmarshalAttr_2_0(UnmarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        // Each attribute keeps the field's current value when absent, which for a fresh instance
        // is null.
        defaultLocale = ctx.attributeText(null, "default-locale", defaultLocale);
        locales = ctx.attributeText(null, "locales", locales);
        homePage = ctx.attributeText(null, "home-page", homePage);
        cruisletClass = ctx.attributeText(null, "cruislet", cruisletClass);
        ctx.popObject();
    }

    public final void JiBX_X___CruiserBinding_xml_marshalAttr_2_0(MarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        // Null fields are left out of the output, so a null attribute stays null after a write and
        // a later read.
        if (defaultLocale != null) {
            ctx.attribute(0, "default-locale", defaultLocale);
        }
        if (locales != null) {
            ctx.attribute(0, "locales", locales);
        }
        if (homePage != null) {
            ctx.attribute(0, "home-page", homePage);
        }
        if (cruisletClass != null) {
            ctx.attribute(0, "cruislet", cruisletClass);
        }
        ctx.popObject();
    }

    public final void JiBX_X___CruiserBinding_xml_unmarshal_2_0(UnmarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        // The three optional children are tested in this fixed order against the element the
        // parser is currently at, so they are only recognised in that order. A missing child
        // leaves its field as it was, which is null for a fresh instance.
        if (ChannelHeader.isAtElement(ctx)) {
            header = ChannelHeader.readElement(ctx);
        }
        if (IconDescriptor.isAtElement(ctx)) {
            banner = IconDescriptor.readElement(ctx);
        }
        if (NetConfigurationDescriptor.isAtElement(ctx)) {
            configuration = NetConfigurationDescriptor.readElement(ctx);
        }
        // Cleared before reading, so that reading into an existing instance drops old entries.
        // With no resource-bundles wrapper the list stays empty. Otherwise entries are taken up to
        // the first element that is not a resource bundle, and the wrapper's end tag must follow.
        resourceBundles.clear();
        if (ctx.isAt(null, "resource-bundles")) {
            ctx.parsePastStartTag(null, "resource-bundles");
            while (true) {
                if (ResourceBundleDescriptor.isAtElement(ctx)) {
                    resourceBundles.add(ResourceBundleDescriptor.readElement(ctx));
                    continue;
                }
                break;
            }
            ctx.parsePastEndTag(null, "resource-bundles");
        }
        soundThemes.clear();
        if (ctx.isAt(null, "sound-themes")) {
            ctx.parsePastStartTag(null, "sound-themes");
            while (true) {
                if (SoundThemeDescriptor.isAtElement(ctx)) {
                    soundThemes.add(SoundThemeDescriptor.readElement(ctx));
                    continue;
                }
                break;
            }
            ctx.parsePastEndTag(null, "sound-themes");
        }
        ctx.popObject();
    }

    public final void JiBX_X___CruiserBinding_xml_marshal_2_0(MarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        if (header != null) {
            header.writeElement(ctx);
        }
        if (banner != null) {
            banner.writeElement(ctx);
        }
        if (configuration != null) {
            configuration.writeElement(ctx);
        }
        // Both wrappers are written even when their lists are empty. Entries of any other class
        // are skipped, so reading the output back yields only the resource bundles and the sound
        // themes.
        ctx.startTag(0, "resource-bundles");
        for (int i = 0; i < resourceBundles.size(); i++) {
            Object o = resourceBundles.get(i);
            if (o instanceof ResourceBundleDescriptor) {
                ((ResourceBundleDescriptor) o).writeElement(ctx);
                continue;
            }
        }
        ctx.endTag(0, "resource-bundles");
        ctx.startTag(0, "sound-themes");
        for (int i = 0; i < soundThemes.size(); i++) {
            Object o = soundThemes.get(i);
            if (o instanceof SoundThemeDescriptor) {
                ((SoundThemeDescriptor) o).writeElement(ctx);
                continue;
            }
        }
        ctx.endTag(0, "sound-themes");
        ctx.popObject();
    }

    /** The element of this class in the documents of the binding. */
    public static final String ELEMENT = "channel-info";

    static boolean isAtElement(UnmarshallingContext ctx) throws JiBXException {
        return ctx.isAt(null, ELEMENT);
    }

    static ChannelDescriptorInfoSection readElement(UnmarshallingContext ctx) throws JiBXException {
        return readInto(new ChannelDescriptorInfoSection(), ctx);
    }

    static ChannelDescriptorInfoSection readInto(ChannelDescriptorInfoSection o, UnmarshallingContext ctx) throws JiBXException {
        ctx.parseToStartTag(null, ELEMENT);
        o.JiBX_X___CruiserBinding_xml_unmarshalAttr_2_0(ctx);
        ctx.parsePastStartTag(null, ELEMENT);
        o.JiBX_X___CruiserBinding_xml_unmarshal_2_0(ctx);
        ctx.parsePastEndTag(null, ELEMENT);
        return o;
    }

    /**
     * The start tag is opened for attributes and closed with closeStartContent once they are
     * written; then the children and the end tag follow.
     */
    void writeElement(MarshallingContext ctx) throws JiBXException {
        ctx.startTagAttributes(0, ELEMENT);
        JiBX_X___CruiserBinding_xml_marshalAttr_2_0(ctx);
        ctx.closeStartContent();
        JiBX_X___CruiserBinding_xml_marshal_2_0(ctx);
        ctx.endTag(0, ELEMENT);
    }
}
