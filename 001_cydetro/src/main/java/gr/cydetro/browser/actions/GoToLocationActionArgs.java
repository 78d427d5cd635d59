package gr.cydetro.browser.actions;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * The arguments of an XML action call: go (without animation) to a location (x, y in map units) at a scale. The library path attributes come from FileLibraryPathActionArgs.
 */
public class GoToLocationActionArgs extends FileLibraryPathActionArgs {
	public double x = 0.0;
	public double y = 0.0;
	public double scale = 0.0;

	/**
	 * @return null: no action class performs these arguments in this build.
	 */
	public Class getAction() {
		return null;
	}

	public static GoToLocationActionArgs JiBX_X___CruiserBinding_xml_newinstance_3_0(UnmarshallingContext ctx) throws JiBXException {
		return new GoToLocationActionArgs();
	}

	public final void JiBX_X___CruiserBinding_xml_unmarshalAttr_3_0(UnmarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		// The inherited library path attributes are read first, then x, y and scale; an absent
		// number keeps 0.0.
		JiBX_X___CruiserBinding_xml_unmarshalAttr_2_0(ctx);
		x = ctx.attributeDouble(null, "x", x);
		y = ctx.attributeDouble(null, "y", y);
		scale = ctx.attributeDouble(null, "scale", scale);
		ctx.popObject();
	}

	public final void JiBX_X___CruiserBinding_xml_marshalAttr_3_0(MarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		JiBX_X___CruiserBinding_xml_marshalAttr_2_0(ctx);
		// The numbers are always written, even at 0.0, unlike the null-guarded text attributes;
		// String.valueOf gives forms like 1500.0.
		ctx.attribute(0, "x", String.valueOf(x));
		ctx.attribute(0, "y", String.valueOf(y));
		ctx.attribute(0, "scale", String.valueOf(scale));
		ctx.popObject();
	}
}
