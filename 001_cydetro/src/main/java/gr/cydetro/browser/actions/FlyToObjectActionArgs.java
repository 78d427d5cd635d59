package gr.cydetro.browser.actions;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * The arguments of an XML action call: fly the map to a map object (layer guid and object id). The library path attributes come from FileLibraryPathActionArgs.
 */
public class FlyToObjectActionArgs extends FileLibraryPathActionArgs {
	public String layerGUID = null;
	public String objectID = null;

	/**
	 * @return null: no action class performs these arguments in this build.
	 */
	public Class getAction() {
		return null;
	}

	public static FlyToObjectActionArgs JiBX_X___CruiserBinding_xml_newinstance_3_0(UnmarshallingContext ctx) throws JiBXException {
		return new FlyToObjectActionArgs();
	}

	public final void JiBX_X___CruiserBinding_xml_unmarshalAttr_3_0(UnmarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		// The inherited library path attributes are read first, then layer and id; an absent one
		// keeps null.
		JiBX_X___CruiserBinding_xml_unmarshalAttr_2_0(ctx);
		layerGUID = ctx.attributeText(null, "layer", layerGUID);
		objectID = ctx.attributeText(null, "id", objectID);
		ctx.popObject();
	}

	public final void JiBX_X___CruiserBinding_xml_marshalAttr_3_0(MarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		JiBX_X___CruiserBinding_xml_marshalAttr_2_0(ctx);
		// Null layer or id writes no attribute, matching the null default used when reading.
		if (layerGUID != null) {
			ctx.attribute(0, "layer", layerGUID);
		}
		if (objectID != null) {
			ctx.attribute(0, "id", objectID);
		}
		ctx.popObject();
	}
}
