/*
 * Reads and writes a map document through JiBX contexts and turns it into a live Map. The GUID,
 * name, author and creation date travel as attributes, while the comments, bounds, projection and
 * root region are child elements read and written in that fixed order. createMap hands the region
 * tree to RegionDescriptor.createRegion and the bounds and projection to their own descriptors.
 * getLayerDescriptor searches the same region tree, so both depend on the root field.
 */
package gr.cydetro.map.model.document;

import gr.cydetro.map.model.Map;

import java.io.Serializable;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * The map document of a geographic channel: GUID, name, author, creation date and comments, then
 * the map's bounds and projection and its root region. {@link #createMap()} builds the map.
 */
public class MapDescriptor implements Serializable {

    static final long serialVersionUID = 1L;

    public String guid;
    public String name;
    public String author;
    public String creationDate;
    public String comments;
    public RectangleDescriptor bounds;
    public ProjectionDescriptor projection;
    public RegionDescriptor root;

    /** @return the described map, with its region tree and layers (without data loaders) */
    public Map createMap() {
        // Without a root region the Map's no-argument constructor is used. With one, the whole
        // region tree, layers included, is built before any header value is set on the map.
        Map map = root != null ? new Map(root.createRegion()) : new Map();
        // A null GUID keeps whatever GUID the new Map already has. Name, author, date and comments
        // below are set even when they are null.
        if (guid != null) {
            map.setGUID(guid);
        }
        map.setName(name);
        map.setAuthor(author);
        map.setCreationDate(creationDate);
        map.setComments(comments);
        // Absent bounds or projection leave the Map's own values in place. getProjection throws
        // IllegalArgumentException for an unknown kind, and that exception passes out of
        // createMap.
        if (bounds != null) {
            map.setBounds(bounds.toRectangle());
        }
        if (projection != null) {
            map.setProjection(projection.getProjection());
        }
        return map;
    }

    /** @return the description of the layer (or representation) with this GUID, or null */
    public LayerDescriptor getLayerDescriptor(String layerGUID) {
        // With no root there is nothing to search, so the method returns null instead of failing.
        return root == null ? null : root.getLayerDescriptor(layerGUID);
    }

    public static MapDescriptor JiBX_X___CruiserBinding_xml_newinstance_2_0(UnmarshallingContext ctx) throws JiBXException {
        return new MapDescriptor();
    }

    public final void JiBX_X___CruiserBinding_xml_unmarshalAttr_2_0(UnmarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        // Each read uses the field's current value as the default, so a missing attribute leaves
        // the field unchanged (null on a fresh instance).
        guid = ctx.attributeText(null, "guid", guid);
        name = ctx.attributeText(null, "name", name);
        author = ctx.attributeText(null, "author", author);
        creationDate = ctx.attributeText(null, "creation-date", creationDate);
        ctx.popObject();
    }

    public final void JiBX_X___CruiserBinding_xml_marshalAttr_2_0(MarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        // Null fields are left out rather than written, and a missing attribute reads back as
        // null, so a null value survives a round trip.
        if (guid != null) {
            ctx.attribute(0, "guid", guid);
        }
        if (name != null) {
            ctx.attribute(0, "name", name);
        }
        if (author != null) {
            ctx.attribute(0, "author", author);
        }
        if (creationDate != null) {
            ctx.attribute(0, "creation-date", creationDate);
        }
        ctx.popObject();
    }

    public final void JiBX_X___CruiserBinding_xml_unmarshal_2_0(UnmarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        // An absent comments element keeps the current value.
        comments = ctx.parseElementText(null, "comments", comments);
        JiBX_X___CruiserBinding_xmlRectangleDescriptor_access boundsAccess = new JiBX_X___CruiserBinding_xmlRectangleDescriptor_access();
        // Each optional child is consumed only when isPresent sees it at the current position, so
        // bounds, projection and root are taken in this order. An absent child keeps its old
        // value.
        if (boundsAccess.isPresent(ctx)) {
            bounds = (RectangleDescriptor) boundsAccess.unmarshal(null, ctx);
        }
        JiBX_X___CruiserBinding_xmlProjectionDescriptor_access projectionAccess = new JiBX_X___CruiserBinding_xmlProjectionDescriptor_access();
        if (projectionAccess.isPresent(ctx)) {
            projection = (ProjectionDescriptor) projectionAccess.unmarshal(null, ctx);
        }
        JiBX_X___CruiserBinding_xmlRegionDescriptor_access regionAccess = new JiBX_X___CruiserBinding_xmlRegionDescriptor_access();
        if (regionAccess.isPresent(ctx)) {
            root = (RegionDescriptor) regionAccess.unmarshal(null, ctx);
        }
        ctx.popObject();
    }

    public final void JiBX_X___CruiserBinding_xml_marshal_2_0(MarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        // The children are written in the same order the reader expects, and null ones are
        // skipped.
        if (comments != null) {
            ctx.element(0, "comments", comments);
        }
        if (bounds != null) {
            new JiBX_X___CruiserBinding_xmlRectangleDescriptor_access().marshal(bounds, ctx);
        }
        if (projection != null) {
            new JiBX_X___CruiserBinding_xmlProjectionDescriptor_access().marshal(projection, ctx);
        }
        if (root != null) {
            new JiBX_X___CruiserBinding_xmlRegionDescriptor_access().marshal(root, ctx);
        }
        ctx.popObject();
    }
}
