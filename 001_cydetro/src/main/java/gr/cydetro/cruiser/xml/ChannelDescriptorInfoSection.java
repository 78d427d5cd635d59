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
        defaultLocale = ctx.attributeText(null, "default-locale", defaultLocale);
        locales = ctx.attributeText(null, "locales", locales);
        homePage = ctx.attributeText(null, "home-page", homePage);
        cruisletClass = ctx.attributeText(null, "cruislet", cruisletClass);
        ctx.popObject();
    }

    public final void JiBX_X___CruiserBinding_xml_marshalAttr_2_0(MarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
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
        JiBX_X___CruiserBinding_xmlChannelHeader_access headerAccess = new JiBX_X___CruiserBinding_xmlChannelHeader_access();
        if (headerAccess.isPresent(ctx)) {
            header = (ChannelHeader) headerAccess.unmarshal(null, ctx);
        }
        JiBX_X___CruiserBinding_xmlIconDescriptor_access bannerAccess = new JiBX_X___CruiserBinding_xmlIconDescriptor_access();
        if (bannerAccess.isPresent(ctx)) {
            banner = (IconDescriptor) bannerAccess.unmarshal(null, ctx);
        }
        JiBX_X___CruiserBinding_xmlNetConfigurationDescriptor_access configurationAccess = new JiBX_X___CruiserBinding_xmlNetConfigurationDescriptor_access();
        if (configurationAccess.isPresent(ctx)) {
            configuration = (NetConfigurationDescriptor) configurationAccess.unmarshal(null, ctx);
        }
        ctx.parsePastStartTag(null, "resource-bundles");
        JiBX_X___CruiserBinding_xmlResourceBundleDescriptor_access resourceBundlesAccess0 = new JiBX_X___CruiserBinding_xmlResourceBundleDescriptor_access();
        resourceBundles.clear();
        while (true) {
            if (resourceBundlesAccess0.isPresent(ctx)) {
                resourceBundles.add(resourceBundlesAccess0.unmarshal(null, ctx));
                continue;
            }
            break;
        }
        ctx.parsePastEndTag(null, "resource-bundles");
        ctx.parsePastStartTag(null, "sound-themes");
        JiBX_X___CruiserBinding_xmlSoundThemeDescriptor_access soundThemesAccess0 = new JiBX_X___CruiserBinding_xmlSoundThemeDescriptor_access();
        soundThemes.clear();
        while (true) {
            if (soundThemesAccess0.isPresent(ctx)) {
                soundThemes.add(soundThemesAccess0.unmarshal(null, ctx));
                continue;
            }
            break;
        }
        ctx.parsePastEndTag(null, "sound-themes");
        ctx.popObject();
    }

    public final void JiBX_X___CruiserBinding_xml_marshal_2_0(MarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        if (header != null) {
            new JiBX_X___CruiserBinding_xmlChannelHeader_access().marshal(header, ctx);
        }
        if (banner != null) {
            new JiBX_X___CruiserBinding_xmlIconDescriptor_access().marshal(banner, ctx);
        }
        if (configuration != null) {
            new JiBX_X___CruiserBinding_xmlNetConfigurationDescriptor_access().marshal(configuration, ctx);
        }
        ctx.startTag(0, "resource-bundles");
        for (int i = 0; i < resourceBundles.size(); i++) {
            Object o = resourceBundles.get(i);
            if (o instanceof ResourceBundleDescriptor) {
                new JiBX_X___CruiserBinding_xmlResourceBundleDescriptor_access().marshal(o, ctx);
                continue;
            }
        }
        ctx.endTag(0, "resource-bundles");
        ctx.startTag(0, "sound-themes");
        for (int i = 0; i < soundThemes.size(); i++) {
            Object o = soundThemes.get(i);
            if (o instanceof SoundThemeDescriptor) {
                new JiBX_X___CruiserBinding_xmlSoundThemeDescriptor_access().marshal(o, ctx);
                continue;
            }
        }
        ctx.endTag(0, "sound-themes");
        ctx.popObject();
    }
}
