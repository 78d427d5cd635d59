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
import gr.cydetro.map.model.document.JiBX_X___CruiserBinding_xmlMapDescriptor_access;
import gr.cydetro.map.model.document.MapDescriptor;

/**
 * The description of a channel with a map: its general part, its libraries, the map document, how the map is drawn and loaded, and its thematic browser.
 */
public class GeoChannelDescriptor extends AbstractChannelDescriptor implements Serializable, IUnmarshallable, IMarshallable {
    static final long serialVersionUID = 1L;

    public ChannelDescriptorInfoSection channelInfo = null;
    public MapDescriptor mapDescriptor = null;
    public MapDrawDescriptor mapDrawDescriptor;
    public MapDataLoaderDescriptor mapDataLoaderDescriptor;
    public ThematicBrowserDescriptor thematicBrowserDescriptor = null;
    public ChannelActionConfiguration actionConfiguration = null;
    public ChannelIndexDescriptor channelIndex = null;
    /** The binding factory of this document class. */
    public static final String JiBX_bindingList = "|gr.cydetro.cruiser.xml.JiBX_X___CruiserBinding_xmlFactory|";

    public GeoChannelDescriptor() {
        mapDrawDescriptor = new MapDrawDescriptor();
        mapDataLoaderDescriptor = new MapDataLoaderDescriptor();
    }

    public static GeoChannelDescriptor JiBX_X___CruiserBinding_xml_newinstance_3_0(UnmarshallingContext ctx) throws JiBXException {
        return new GeoChannelDescriptor();
    }

    public final void JiBX_X___CruiserBinding_xml_unmarshal_3_0(UnmarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        unmarshalChannel(ctx);
        JiBX_X___CruiserBinding_xmlChannelDescriptorInfoSection_access channelInfoAccess = new JiBX_X___CruiserBinding_xmlChannelDescriptorInfoSection_access();
        if (channelInfoAccess.isPresent(ctx)) {
            channelInfo = (ChannelDescriptorInfoSection) channelInfoAccess.unmarshal(null, ctx);
        }
        JiBX_X___CruiserBinding_xmlMapDescriptor_access mapDescriptorAccess = new JiBX_X___CruiserBinding_xmlMapDescriptor_access();
        if (mapDescriptorAccess.isPresent(ctx)) {
            mapDescriptor = (MapDescriptor) mapDescriptorAccess.unmarshal(null, ctx);
        }
        if (ctx.isAt(null, "map-draw")) {
            mapDrawDescriptor = new MapDrawDescriptor();
            mapDrawDescriptor.unmarshal(ctx, "map-draw");
        }
        if (ctx.isAt(null, "map-data-loader")) {
            mapDataLoaderDescriptor = new MapDataLoaderDescriptor();
            mapDataLoaderDescriptor.unmarshal(ctx, "map-data-loader");
        }
        JiBX_X___CruiserBinding_xmlThematicBrowserDescriptor_access thematicBrowserDescriptorAccess = new JiBX_X___CruiserBinding_xmlThematicBrowserDescriptor_access();
        if (thematicBrowserDescriptorAccess.isPresent(ctx)) {
            thematicBrowserDescriptor = (ThematicBrowserDescriptor) thematicBrowserDescriptorAccess.unmarshal(null, ctx);
        }
        JiBX_X___CruiserBinding_xmlChannelActionConfiguration_access actionConfigurationAccess = new JiBX_X___CruiserBinding_xmlChannelActionConfiguration_access();
        if (actionConfigurationAccess.isPresent(ctx)) {
            actionConfiguration = (ChannelActionConfiguration) actionConfigurationAccess.unmarshal(null, ctx);
        }
        JiBX_X___CruiserBinding_xmlChannelIndexDescriptor_access channelIndexAccess = new JiBX_X___CruiserBinding_xmlChannelIndexDescriptor_access();
        if (channelIndexAccess.isPresent(ctx)) {
            channelIndex = (ChannelIndexDescriptor) channelIndexAccess.unmarshal(null, ctx);
        }
        ctx.popObject();
    }

    public final void JiBX_X___CruiserBinding_xml_marshal_3_0(MarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        marshalChannel(ctx);
        if (channelInfo != null) {
            new JiBX_X___CruiserBinding_xmlChannelDescriptorInfoSection_access().marshal(channelInfo, ctx);
        }
        if (mapDescriptor != null) {
            new JiBX_X___CruiserBinding_xmlMapDescriptor_access().marshal(mapDescriptor, ctx);
        }
        if (mapDrawDescriptor != null) {
            mapDrawDescriptor.marshal(ctx, "map-draw");
        }
        if (mapDataLoaderDescriptor != null) {
            mapDataLoaderDescriptor.marshal(ctx, "map-data-loader");
        }
        if (thematicBrowserDescriptor != null) {
            new JiBX_X___CruiserBinding_xmlThematicBrowserDescriptor_access().marshal(thematicBrowserDescriptor, ctx);
        }
        if (actionConfiguration != null) {
            new JiBX_X___CruiserBinding_xmlChannelActionConfiguration_access().marshal(actionConfiguration, ctx);
        }
        if (channelIndex != null) {
            new JiBX_X___CruiserBinding_xmlChannelIndexDescriptor_access().marshal(channelIndex, ctx);
        }
        ctx.popObject();
    }

    public void unmarshal(IUnmarshallingContext ctx) throws JiBXException {
        new JiBX_X___CruiserBinding_xmlGeoChannelDescriptor_access().unmarshal(this, ctx);
    }

    public void marshal(IMarshallingContext ctx) throws JiBXException {
        new JiBX_X___CruiserBinding_xmlGeoChannelDescriptor_access().marshal(this, ctx);
    }

    public int JiBX_getIndex() {
        return 0;
    }

    public ChannelDescriptorInfoSection getChannelInfo() {
        return channelInfo;
    }
}
