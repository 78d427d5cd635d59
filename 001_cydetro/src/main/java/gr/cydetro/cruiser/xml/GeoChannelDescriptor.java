/*
 * Holds a map channel's description and reads or writes it as a "geo-channel" document. The
 * inherited channel part comes first. Each optional section is then checked once, at its turn:
 * info, map document, map-draw, map-data-loader, thematic browser, action configuration and
 * channel index. The marshal method writes the sections in that same order and skips null ones.
 * The class is one of the binding factory's three root documents, reached through JiBX_bindingList
 * and JiBX_getIndex or through its IUnmarshallable and IMarshallable methods.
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

    /**
     * The draw and loader descriptors start as fresh objects, so they are written even when the
     * input had no such elements; the other sections stay null until read.
     */
    public GeoChannelDescriptor() {
        mapDrawDescriptor = new MapDrawDescriptor();
        mapDataLoaderDescriptor = new MapDataLoaderDescriptor();
    }

    public static GeoChannelDescriptor JiBX_X___CruiserBinding_xml_newinstance_3_0(UnmarshallingContext ctx) throws JiBXException {
        return new GeoChannelDescriptor();
    }

    public final void JiBX_X___CruiserBinding_xml_unmarshal_3_0(UnmarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        // Fields are assigned only when their element is present, so reading into an already used
        // object keeps earlier values of sections absent from the input.
        unmarshalChannel(ctx);
        if (ChannelDescriptorInfoSection.isAtElement(ctx)) {
            channelInfo = ChannelDescriptorInfoSection.readElement(ctx);
        }
        JiBX_X___CruiserBinding_xmlMapDescriptor_access mapDescriptorAccess = new JiBX_X___CruiserBinding_xmlMapDescriptor_access();
        // The map document comes from another package and is read through its access class, which
        // decides whether it is present at the current position.
        if (mapDescriptorAccess.isPresent(ctx)) {
            mapDescriptor = (MapDescriptor) mapDescriptorAccess.unmarshal(null, ctx);
        }
        if (ctx.isAt(null, "map-draw")) {
            // A present element replaces the default object with a fresh one before reading, so no
            // values from the earlier object carry over; an absent element keeps the current
            // object.
            mapDrawDescriptor = new MapDrawDescriptor();
            mapDrawDescriptor.unmarshal(ctx, "map-draw");
        }
        if (ctx.isAt(null, "map-data-loader")) {
            mapDataLoaderDescriptor = new MapDataLoaderDescriptor();
            mapDataLoaderDescriptor.unmarshal(ctx, "map-data-loader");
        }
        if (ThematicBrowserDescriptor.isAtElement(ctx)) {
            thematicBrowserDescriptor = ThematicBrowserDescriptor.readElement(ctx);
        }
        if (ChannelActionConfiguration.isAtElement(ctx)) {
            actionConfiguration = ChannelActionConfiguration.readElement(ctx);
        }
        if (ChannelIndexDescriptor.isAtElement(ctx)) {
            channelIndex = ChannelIndexDescriptor.readElement(ctx);
        }
        ctx.popObject();
    }

    public final void JiBX_X___CruiserBinding_xml_marshal_3_0(MarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        marshalChannel(ctx);
        if (channelInfo != null) {
            channelInfo.writeElement(ctx);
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
            thematicBrowserDescriptor.writeElement(ctx);
        }
        if (actionConfiguration != null) {
            actionConfiguration.writeElement(ctx);
        }
        if (channelIndex != null) {
            channelIndex.writeElement(ctx);
        }
        ctx.popObject();
    }

    public void unmarshal(IUnmarshallingContext ctx) throws JiBXException {
        // Reads the whole "geo-channel" element, tags included, so the context must sit at or
        // before that start tag; the cast assumes the runtime's own context class.
        readInto(this, (UnmarshallingContext) ctx);
    }

    public void marshal(IMarshallingContext ctx) throws JiBXException {
        // Writes the enclosing "geo-channel" tags as well as the content.
        writeElement((MarshallingContext) ctx);
    }

    public int JiBX_getIndex() {
        // 0 is this class's position in the factory's CLASSES, HANDLERS and ELEMENT_NAMES arrays.
        return 0;
    }

    /** The element of this class in the documents of the binding. */
    public static final String ELEMENT = "geo-channel";

    static boolean isAtElement(UnmarshallingContext ctx) throws JiBXException {
        return ctx.isAt(null, ELEMENT);
    }

    static GeoChannelDescriptor readElement(UnmarshallingContext ctx) throws JiBXException {
        return readInto(new GeoChannelDescriptor(), ctx);
    }

    static GeoChannelDescriptor readInto(GeoChannelDescriptor o, UnmarshallingContext ctx) throws JiBXException {
        // parseToStartTag advances to the "geo-channel" start tag; after the content is read, the
        // end tag is consumed, leaving the parser just past the element.
        ctx.parseToStartTag(null, ELEMENT);
        ctx.parsePastStartTag(null, ELEMENT);
        o.JiBX_X___CruiserBinding_xml_unmarshal_3_0(ctx);
        ctx.parsePastEndTag(null, ELEMENT);
        return o;
    }

    void writeElement(MarshallingContext ctx) throws JiBXException {
        ctx.startTag(0, ELEMENT);
        JiBX_X___CruiserBinding_xml_marshal_3_0(ctx);
        ctx.endTag(0, ELEMENT);
    }

    public ChannelDescriptorInfoSection getChannelInfo() {
        return channelInfo;
    }
}
