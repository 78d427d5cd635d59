/*
 * Maps an empty clip-view element with from-scale and to-scale attributes to two doubles, and
 * turns them into a ClipView for a given map board. The scales are only stored here and are passed
 * unchanged to ClipView.
 */
package gr.cydetro.cruiser.xml;

import java.io.Serializable;
import java.util.ArrayList;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;
import gr.cydetro.map.model.View;
import gr.cydetro.map.rendering.ClipView;
import gr.cydetro.map.rendering.ClipViewHandler;
import gr.cydetro.mapBoard.MapBoard;

/**
 * A clip view of the map: the current view of the board, valid between two scales.
 */
public class ClipViewDescriptor implements Serializable {
    static final long serialVersionUID = 1L;

    public double validFromScale;
    public double validToScale;

    public ClipViewDescriptor() {
    }

    public static ClipViewDescriptor JiBX_X___CruiserBinding_xml_newinstance_2_0(UnmarshallingContext ctx) throws JiBXException {
        return new ClipViewDescriptor();
    }

    public final void JiBX_X___CruiserBinding_xml_unmarshalAttr_2_0(UnmarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        // An absent attribute leaves the field as it is, which is 0.0 for a fresh instance.
        validFromScale = ctx.attributeDouble(null, "from-scale", validFromScale);
        validToScale = ctx.attributeDouble(null, "to-scale", validToScale);
        ctx.popObject();
    }

    public final void JiBX_X___CruiserBinding_xml_marshalAttr_2_0(MarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        // String.valueOf writes doubles in Java notation, so a scale of 5000 is written as 5000.0,
        // and a value such as ten million as 1.0E7.
        ctx.attribute(0, "from-scale", String.valueOf(validFromScale));
        ctx.attribute(0, "to-scale", String.valueOf(validToScale));
        ctx.popObject();
    }

    /** The element of this class in the documents of the binding. */
    public static final String ELEMENT = "clip-view";

    static boolean isAtElement(UnmarshallingContext ctx) throws JiBXException {
        return ctx.isAt(null, ELEMENT);
    }

    static ClipViewDescriptor readElement(UnmarshallingContext ctx) throws JiBXException {
        return readInto(new ClipViewDescriptor(), ctx);
    }

    static ClipViewDescriptor readInto(ClipViewDescriptor o, UnmarshallingContext ctx) throws JiBXException {
        ctx.parseToStartTag(null, ELEMENT);
        o.JiBX_X___CruiserBinding_xml_unmarshalAttr_2_0(ctx);
        ctx.parsePastStartTag(null, ELEMENT);
        ctx.parsePastEndTag(null, ELEMENT);
        return o;
    }

    void writeElement(MarshallingContext ctx) throws JiBXException {
        ctx.startTagAttributes(0, ELEMENT);
        JiBX_X___CruiserBinding_xml_marshalAttr_2_0(ctx);
        ctx.closeStartEmpty();
    }

    /**
     * Creates the clip view on the given board, over a copy of its current view.
     */
    public ClipView createClipView(MapBoard mapBoard) {
        // The handler and the view both come from the board's draw pane at the time of the call;
        // the from scale is passed before the to scale.
        ClipViewHandler handler = mapBoard.getDrawPane().getClipViewHandler();
        View view = (View) mapBoard.getDrawPane().getView().clone();
        return new ClipView(handler, view, validFromScale, validToScale);
    }
}
