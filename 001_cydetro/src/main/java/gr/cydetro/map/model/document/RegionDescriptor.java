/*
 * Describes one region of the map tree and builds a Region from it, recursing into child regions
 * so that a root descriptor yields the whole tree. A region's layers are either single
 * LayerDescriptors or MultiLayerDescriptor groups. getLayerDescriptor searches them before
 * descending into the child regions. In XML the header values are attributes, and the content is
 * optional bounds, then optional projection, then layers, multi layers and child regions mixed in
 * any order.
 */
package gr.cydetro.map.model.document;

import gr.cydetro.map.model.Region;

import java.io.Serializable;
import java.util.ArrayList;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * A region of the map: GUID, name, scale, units per metre and orientation, then its bounds,
 * projection, layers (plain or multiple representation) and child regions.
 */
public class RegionDescriptor implements Serializable {

    static final long serialVersionUID = 1L;

    public String guid;
    public String name;
    /**
     * Zero stands for no scale given, and createRegion then leaves the Region's own scale alone.
     */
    public long scale;
    public double unitsPerMeter = 1;
    public double orientation;
    public RectangleDescriptor bounds;
    public ProjectionDescriptor projection;
    public ArrayList<AbstractLayerDescriptor> layers = new ArrayList<AbstractLayerDescriptor>();
    public ArrayList<RegionDescriptor> regions = new ArrayList<RegionDescriptor>();

    /** @return the region with its layers and child regions */
    public Region createRegion() {
        Region region = new Region(name);
        if (guid != null) {
            region.setGUID(guid);
        }
        if (scale != 0) {
            region.setScale(scale);
        }
        // Units per metre and orientation are always set, so a region built from a fresh
        // descriptor gets 1 and 0.
        region.setUnitsPerMeter(unitsPerMeter);
        region.setOrientation(orientation);
        if (bounds != null) {
            region.setBounds(bounds.toRectangle());
        }
        if (projection != null) {
            region.setProjection(projection.getProjection());
        }
        // Layers are added in list order. Each child region is built completely, with its own
        // layers and children, before it is inserted, so the tree is built depth first.
        for (AbstractLayerDescriptor d : layers) {
            region.addLayer(d.createLayer(), true);
        }
        for (RegionDescriptor child : regions) {
            region.insert(child.createRegion());
        }
        return region;
    }

    /** @return the description of the layer (or representation) with this GUID here or below, or null */
    public LayerDescriptor getLayerDescriptor(String layerGUID) {
        // Search order is this region's layers first, then each child region depth first, and the
        // first match is returned. A plain layer matches by its own GUID, a MultiLayerDescriptor
        // by the GUIDs of its representations, and a null layerGUID matches nothing.
        for (AbstractLayerDescriptor d : layers) {
            if (d instanceof LayerDescriptor && d.guid != null && d.guid.equals(layerGUID)) {
                return (LayerDescriptor) d;
            }
            if (d instanceof MultiLayerDescriptor) {
                LayerDescriptor r = ((MultiLayerDescriptor) d).getRepresentation(layerGUID);
                if (r != null) {
                    return r;
                }
            }
        }
        for (RegionDescriptor child : regions) {
            LayerDescriptor r = child.getLayerDescriptor(layerGUID);
            if (r != null) {
                return r;
            }
        }
        return null;
    }

    public static RegionDescriptor JiBX_X___CruiserBinding_xml_newinstance_2_0(UnmarshallingContext ctx) throws JiBXException {
        return new RegionDescriptor();
    }

    public final void JiBX_X___CruiserBinding_xml_unmarshalAttr_2_0(UnmarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        guid = ctx.attributeText(null, "guid", guid);
        name = ctx.attributeText(null, "name", name);
        // The scale is read as text and parsed here. A value that is not a whole number throws
        // NumberFormatException rather than JiBXException. An absent attribute yields the current
        // scale as text, which parses back to the same value.
        scale = Long.parseLong(ctx.attributeText(null, "scale", String.valueOf(scale)));
        unitsPerMeter = ctx.attributeDouble(null, "units-per-meter", unitsPerMeter);
        orientation = ctx.attributeDouble(null, "orientation", orientation);
        ctx.popObject();
    }

    public final void JiBX_X___CruiserBinding_xml_marshalAttr_2_0(MarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        if (guid != null) {
            ctx.attribute(0, "guid", guid);
        }
        if (name != null) {
            ctx.attribute(0, "name", name);
        }
        // Scale, units per metre and orientation are always written, even at their defaults of 0,
        // 1.0 and 0.0.
        ctx.attribute(0, "scale", String.valueOf(scale));
        ctx.attribute(0, "units-per-meter", String.valueOf(unitsPerMeter));
        ctx.attribute(0, "orientation", String.valueOf(orientation));
        ctx.popObject();
    }

    public final void JiBX_X___CruiserBinding_xml_unmarshal_2_0(UnmarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        JiBX_X___CruiserBinding_xmlRectangleDescriptor_access boundsAccess = new JiBX_X___CruiserBinding_xmlRectangleDescriptor_access();
        if (boundsAccess.isPresent(ctx)) {
            bounds = (RectangleDescriptor) boundsAccess.unmarshal(null, ctx);
        }
        JiBX_X___CruiserBinding_xmlProjectionDescriptor_access projectionAccess = new JiBX_X___CruiserBinding_xmlProjectionDescriptor_access();
        if (projectionAccess.isPresent(ctx)) {
            projection = (ProjectionDescriptor) projectionAccess.unmarshal(null, ctx);
        }
        JiBX_X___CruiserBinding_xmlLayerDescriptor_access layerAccess = new JiBX_X___CruiserBinding_xmlLayerDescriptor_access();
        JiBX_X___CruiserBinding_xmlMultiLayerDescriptor_access multiAccess = new JiBX_X___CruiserBinding_xmlMultiLayerDescriptor_access();
        JiBX_X___CruiserBinding_xmlRegionDescriptor_access regionAccess = new JiBX_X___CruiserBinding_xmlRegionDescriptor_access();
        // Both lists are cleared first. The loop then takes whichever of the three element kinds
        // comes next and stops at the first element that is none of them, so layers and child
        // regions may be interleaved in the document.
        layers.clear();
        regions.clear();
        while (true) {
            if (layerAccess.isPresent(ctx)) {
                layers.add((AbstractLayerDescriptor) layerAccess.unmarshal(null, ctx));
            } else if (multiAccess.isPresent(ctx)) {
                layers.add((AbstractLayerDescriptor) multiAccess.unmarshal(null, ctx));
            } else if (regionAccess.isPresent(ctx)) {
                regions.add((RegionDescriptor) regionAccess.unmarshal(null, ctx));
            } else {
                break;
            }
        }
        ctx.popObject();
    }

    public final void JiBX_X___CruiserBinding_xml_marshal_2_0(MarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        if (bounds != null) {
            new JiBX_X___CruiserBinding_xmlRectangleDescriptor_access().marshal(bounds, ctx);
        }
        if (projection != null) {
            new JiBX_X___CruiserBinding_xmlProjectionDescriptor_access().marshal(projection, ctx);
        }
        // All layers are written first, each through the access for its own kind, and all child
        // regions after them. A region read back therefore keeps its layer order and region order
        // but not any interleaving.
        for (AbstractLayerDescriptor d : layers) {
            if (d instanceof MultiLayerDescriptor) {
                new JiBX_X___CruiserBinding_xmlMultiLayerDescriptor_access().marshal(d, ctx);
            } else {
                new JiBX_X___CruiserBinding_xmlLayerDescriptor_access().marshal(d, ctx);
            }
        }
        for (RegionDescriptor r : regions) {
            new JiBX_X___CruiserBinding_xmlRegionDescriptor_access().marshal(r, ctx);
        }
        ctx.popObject();
    }
}
