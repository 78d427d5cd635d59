/*
 * Describes a layer that has several representations chosen by scale, and builds a
 * MultipleRepresentationLayer from it. createLayer applies the shared settings, then builds each
 * representation's own layer and registers it with its scale bounds. getRepresentation lets
 * RegionDescriptor find a representation's description by GUID. In XML the GUID and name are child
 * elements, followed by the representations in list order.
 */
package gr.cydetro.map.model.document;

import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.MultipleRepresentationLayer;

import java.util.ArrayList;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * A layer with one representation per scale range (and projection): its GUID and name as
 * elements, then the representations, each a {@link LayerDescriptor} with its scale range.
 */
public class MultiLayerDescriptor extends AbstractLayerDescriptor {

    static final long serialVersionUID = 1L;

    public ArrayList<LayerDescriptor> representations = new ArrayList<LayerDescriptor>();

    /** @return a multiple representation layer holding a layer for each representation */
    public Layer createLayer() {
        MultipleRepresentationLayer layer = new MultipleRepresentationLayer();
        applyTo(layer);
        for (LayerDescriptor d : representations) {
            Layer representation = d.createLayer();
            // A representation without a range covers from Double.MAX_VALUE down to 0. The larger
            // bound is always passed first, whatever the document's order: from 500 and to 2000
            // registers the representation with 2000 and then 500.
            double from = d.range != null ? d.range.from : Double.MAX_VALUE;
            double to = d.range != null ? d.range.to : 0;
            layer.addRepresentationByScale(representation, Math.max(from, to), Math.min(from, to));
        }
        return layer;
    }

    /** @return the representation with this GUID, or null */
    public LayerDescriptor getRepresentation(String layerGUID) {
        for (LayerDescriptor d : representations) {
            // Representations without a GUID never match, and a null layerGUID matches nothing.
            // The first match wins, so a later duplicate GUID is never returned.
            if (d.guid != null && d.guid.equals(layerGUID)) {
                return d;
            }
        }
        return null;
    }

    public static MultiLayerDescriptor JiBX_X___CruiserBinding_xml_newinstance_3_0(UnmarshallingContext ctx) throws JiBXException {
        return new MultiLayerDescriptor();
    }

    public final void JiBX_X___CruiserBinding_xml_unmarshal_3_0(UnmarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        guid = ctx.parseElementText(null, "guid", guid);
        name = ctx.parseElementText(null, "name", name);
        JiBX_X___CruiserBinding_xmlLayerDescriptor_access access = new JiBX_X___CruiserBinding_xmlLayerDescriptor_access();
        // Clearing before reading means an instance read twice holds only the second list.
        representations.clear();
        while (access.isPresent(ctx)) {
            representations.add((LayerDescriptor) access.unmarshal(null, ctx));
        }
        ctx.popObject();
    }

    public final void JiBX_X___CruiserBinding_xml_marshal_3_0(MarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        if (guid != null) {
            ctx.element(0, "guid", guid);
        }
        if (name != null) {
            ctx.element(0, "name", name);
        }
        for (LayerDescriptor d : representations) {
            new JiBX_X___CruiserBinding_xmlLayerDescriptor_access().marshal(d, ctx);
        }
        ctx.popObject();
    }
}
