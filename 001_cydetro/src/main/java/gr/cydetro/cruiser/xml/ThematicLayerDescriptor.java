/*
 * Maps one layer entry of the thematic browser to a thematic-layer element with the JiBX runtime.
 * The name, path and four boolean flags are attributes of the start tag, read before the parser
 * moves past it and written before it is closed. The icon text is an optional icon child element.
 * A parent group or browser reads and writes these entries through readElement and writeElement.
 */
package gr.cydetro.cruiser.xml;

import java.io.Serializable;
import java.util.ArrayList;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * A layer entry of the thematic browser; the icon is Base64-encoded.
 */
public class ThematicLayerDescriptor implements Serializable {
    static final long serialVersionUID = 1L;

    public String name;
    /**
     * Carried in the path attribute, not under the field name.
     */
    public String layerPath;
    public boolean visibilityControlled;
    public boolean applyScheme;
    public boolean showingContents;
    public boolean selected;
    /**
     * Text of the icon child element; null on a new instance when that element is absent.
     */
    public String iconStr;

    public ThematicLayerDescriptor() {
    }

    public static ThematicLayerDescriptor JiBX_X___CruiserBinding_xml_newinstance_3_0(UnmarshallingContext ctx) throws JiBXException {
        return new ThematicLayerDescriptor();
    }

    public final void JiBX_X___CruiserBinding_xml_unmarshalAttr_3_0(UnmarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        name = ctx.attributeText(null, "name", name);
        layerPath = ctx.attributeText(null, "path", layerPath);
        // Each boolean attribute keeps the current value when absent, false for a new instance.
        visibilityControlled = ctx.attributeBoolean(null, "visibility-controlled", visibilityControlled);
        applyScheme = ctx.attributeBoolean(null, "apply-scheme", applyScheme);
        showingContents = ctx.attributeBoolean(null, "showing-contents", showingContents);
        selected = ctx.attributeBoolean(null, "selected", selected);
        ctx.popObject();
    }

    public final void JiBX_X___CruiserBinding_xml_marshalAttr_3_0(MarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        // The two text attributes are omitted when null, while the four flags below are always
        // written as true or false.
        if (name != null) {
            ctx.attribute(0, "name", name);
        }
        if (layerPath != null) {
            ctx.attribute(0, "path", layerPath);
        }
        ctx.attribute(0, "visibility-controlled", String.valueOf(visibilityControlled));
        ctx.attribute(0, "apply-scheme", String.valueOf(applyScheme));
        ctx.attribute(0, "showing-contents", String.valueOf(showingContents));
        ctx.attribute(0, "selected", String.valueOf(selected));
        ctx.popObject();
    }

    public final void JiBX_X___CruiserBinding_xml_unmarshal_3_0(UnmarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        // The icon element is optional: without it iconStr keeps its current value.
        iconStr = ctx.parseElementText(null, "icon", iconStr);
        ctx.popObject();
    }

    public final void JiBX_X___CruiserBinding_xml_marshal_3_0(MarshallingContext ctx) throws JiBXException {
        ctx.pushObject(this);
        // No icon element is written for a null icon, so reading it back leaves iconStr null.
        if (iconStr != null) {
            ctx.element(0, "icon", iconStr);
        }
        ctx.popObject();
    }

    /** The element of this class in the documents of the binding. */
    public static final String ELEMENT = "thematic-layer";

    static boolean isAtElement(UnmarshallingContext ctx) throws JiBXException {
        return ctx.isAt(null, ELEMENT);
    }

    static ThematicLayerDescriptor readElement(UnmarshallingContext ctx) throws JiBXException {
        return readInto(new ThematicLayerDescriptor(), ctx);
    }

    static ThematicLayerDescriptor readInto(ThematicLayerDescriptor o, UnmarshallingContext ctx) throws JiBXException {
        ctx.parseToStartTag(null, ELEMENT);
        o.JiBX_X___CruiserBinding_xml_unmarshalAttr_3_0(ctx);
        ctx.parsePastStartTag(null, ELEMENT);
        o.JiBX_X___CruiserBinding_xml_unmarshal_3_0(ctx);
        ctx.parsePastEndTag(null, ELEMENT);
        return o;
    }

    void writeElement(MarshallingContext ctx) throws JiBXException {
        ctx.startTagAttributes(0, ELEMENT);
        JiBX_X___CruiserBinding_xml_marshalAttr_3_0(ctx);
        ctx.closeStartContent();
        JiBX_X___CruiserBinding_xml_marshal_3_0(ctx);
        ctx.endTag(0, ELEMENT);
    }
}
