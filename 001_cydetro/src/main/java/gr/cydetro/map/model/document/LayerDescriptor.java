package gr.cydetro.map.model.document;

import gr.cydetro.map.model.ElevationLayer;
import gr.cydetro.map.model.ImageLayer;
import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.MixedVectorLayer;
import gr.cydetro.map.model.PointLayer;
import gr.cydetro.map.model.PolyLineLayer;
import gr.cydetro.map.model.PolygonLayer;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * A layer of the channel's map: its type (the Layer type bits: 1 points, 2 polylines, 4
 * polygons, 8 images, 16 elevations, other combinations mixed), whether the user may edit it, its
 * scale range, bounds, tile division, projection and painter.
 */
public class LayerDescriptor extends AbstractLayerDescriptor {

    static final long serialVersionUID = 1L;

    /**
     * Stays 1, a point layer, when the type attribute is absent.
     */
    public int type = 1;
    public boolean editable;
    public boolean presentation;
    public int zOrder;
    public String copyright;
    public RangeDescriptor range;
    public RectangleDescriptor bounds;
    public TileDivisionDescriptor tileDivision;
    public ProjectionDescriptor projection;
    public BeanDescriptor painter;

    /** @return a layer of the described type and properties, without a data loader */
    public Layer createLayer() {
        Layer layer;
        // Only the exact single-bit codes pick a specific class; any other value, such as 3
        // (points and polylines), 0 or 24, falls to default and gives a MixedVectorLayer.
        switch (type) {
        case 1:
            layer = new PointLayer();
            break;
        case 2:
            layer = new PolyLineLayer();
            break;
        case 4:
            layer = new PolygonLayer();
            break;
        case 8:
            layer = new ImageLayer();
            break;
        case 16:
            layer = new ElevationLayer();
            break;
        default:
            layer = new MixedVectorLayer();
        }
        // Identity comes first: the GUID is set only when present, so a layer without one keeps
        // the GUID it already had, while the name is set even when null.
        applyTo(layer);
        layer.setEditable(editable);
        layer.setPresentationLayer(presentation);
        layer.setZOrder(zOrder);
        layer.setCopyrightNotice(copyright);
        // Each nested part is optional; a null one leaves that property of the layer as it was.
        if (range != null) {
            layer.setVisibleInScaleRange(range.from, range.to);
        }
        if (bounds != null) {
            layer.setBounds(bounds.toRectangle());
        }
        if (tileDivision != null) {
            // The tile division configures the layer itself instead of returning a value to set.
            tileDivision.applyTo(layer);
        }
        if (projection != null) {
            layer.setProjection(projection.getProjection());
        }
        return layer;
    }

    public static LayerDescriptor JiBX_X___CruiserBinding_xml_newinstance_3_0(UnmarshallingContext ctx) throws JiBXException {
        return new LayerDescriptor();
    }

    public final void JiBX_X___CruiserBinding_xml_unmarshalAttr_3_0(UnmarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        // guid and name are inherited fields. Each read passes the current value as the default,
        // so missing attributes keep the field initialisers, such as type 1.
        guid = ctx.attributeText(null, "guid", guid);
        name = ctx.attributeText(null, "name", name);
        type = ctx.attributeInt(null, "type", type);
        editable = ctx.attributeBoolean(null, "editable", editable);
        presentation = ctx.attributeBoolean(null, "presentation", presentation);
        zOrder = ctx.attributeInt(null, "z-order", zOrder);
        copyright = ctx.attributeText(null, "copyright", copyright);
        ctx.popObject();
    }

    public final void JiBX_X___CruiserBinding_xml_marshalAttr_3_0(MarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        if (guid != null) {
            ctx.attribute(0, "guid", guid);
        }
        if (name != null) {
            ctx.attribute(0, "name", name);
        }
        ctx.attribute(0, "type", type);
        // The booleans, type and z-order are always written, so a round trip spells out their
        // values even when the source document left them out.
        ctx.attribute(0, "editable", String.valueOf(editable));
        ctx.attribute(0, "presentation", String.valueOf(presentation));
        ctx.attribute(0, "z-order", zOrder);
        if (copyright != null) {
            ctx.attribute(0, "copyright", copyright);
        }
        ctx.popObject();
    }

    public final void JiBX_X___CruiserBinding_xml_unmarshal_3_0(UnmarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        // Each optional child is checked once, in the order range, bounds, tile division,
        // projection, painter, so the document must list them in that order for all of them to be
        // read.
        JiBX_X___CruiserBinding_xmlRangeDescriptor_access rangeAccess = new JiBX_X___CruiserBinding_xmlRangeDescriptor_access();
        if (rangeAccess.isPresent(ctx)) {
            range = (RangeDescriptor) rangeAccess.unmarshal(null, ctx);
        }
        JiBX_X___CruiserBinding_xmlRectangleDescriptor_access boundsAccess = new JiBX_X___CruiserBinding_xmlRectangleDescriptor_access();
        if (boundsAccess.isPresent(ctx)) {
            bounds = (RectangleDescriptor) boundsAccess.unmarshal(null, ctx);
        }
        JiBX_X___CruiserBinding_xmlTileDivisionDescriptor_access tileAccess = new JiBX_X___CruiserBinding_xmlTileDivisionDescriptor_access();
        if (tileAccess.isPresent(ctx)) {
            tileDivision = (TileDivisionDescriptor) tileAccess.unmarshal(null, ctx);
        }
        JiBX_X___CruiserBinding_xmlProjectionDescriptor_access projectionAccess = new JiBX_X___CruiserBinding_xmlProjectionDescriptor_access();
        if (projectionAccess.isPresent(ctx)) {
            projection = (ProjectionDescriptor) projectionAccess.unmarshal(null, ctx);
        }
        JiBX_X___CruiserBinding_xmlBeanDescriptor_access painterAccess = new JiBX_X___CruiserBinding_xmlBeanDescriptor_access();
        // The painter is read through the same BeanDescriptor binding that nested beans of indexed
        // properties use.
        if (painterAccess.isPresent(ctx)) {
            painter = (BeanDescriptor) painterAccess.unmarshal(null, ctx);
        }
        ctx.popObject();
    }

    public final void JiBX_X___CruiserBinding_xml_marshal_3_0(MarshallingContext ctx) throws JiBXException {
        // Writes the present children in the sequence the reader expects, so the output can be
        // read back by the unmarshal method.
        ctx.pushObject(this);
        if (range != null) {
            new JiBX_X___CruiserBinding_xmlRangeDescriptor_access().marshal(range, ctx);
        }
        if (bounds != null) {
            new JiBX_X___CruiserBinding_xmlRectangleDescriptor_access().marshal(bounds, ctx);
        }
        if (tileDivision != null) {
            new JiBX_X___CruiserBinding_xmlTileDivisionDescriptor_access().marshal(tileDivision, ctx);
        }
        if (projection != null) {
            new JiBX_X___CruiserBinding_xmlProjectionDescriptor_access().marshal(projection, ctx);
        }
        if (painter != null) {
            new JiBX_X___CruiserBinding_xmlBeanDescriptor_access().marshal(painter, ctx);
        }
        ctx.popObject();
    }
}
