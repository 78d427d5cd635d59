/*
 * Holds one map object reference, a layer guid and an object id, bound to the layer and id
 * attributes of an XML element through JiBX hooks. Both fields stay null when their attributes are
 * absent.
 */
package gr.cydetro.browser.actions;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * A map object (layer guid and object id) named inside the arguments of an XML action call.
 */
public class MapObjectIdActionArgs {
	public String layerGUID = null;
	public String objectID = null;

	public static MapObjectIdActionArgs JiBX_X___CruiserBinding_xml_newinstance_1_0(UnmarshallingContext ctx) throws JiBXException {
		return new MapObjectIdActionArgs();
	}

	public final void JiBX_X___CruiserBinding_xml_unmarshalAttr_1_0(UnmarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		layerGUID = ctx.attributeText(null, "layer", layerGUID);
		objectID = ctx.attributeText(null, "id", objectID);
		ctx.popObject();
	}

	/**
	 * Attributes whose fields are null are left out, so a read and a write of the same element
	 * keep a missing layer or id missing.
	 */
	public final void JiBX_X___CruiserBinding_xml_marshalAttr_1_0(MarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		if (layerGUID != null) {
			ctx.attribute(0, "layer", layerGUID);
		}
		if (objectID != null) {
			ctx.attribute(0, "id", objectID);
		}
		ctx.popObject();
	}
}
