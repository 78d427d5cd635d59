package gr.cydetro.browser.actions;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * The arguments of an XML action call: run a script in the browser of a channel.
 */
public class ExecuteJSActionArgs extends ActionArgs {
	public String channelGUID = null;
	public String script = null;

	/**
	 * @return null: no action class performs these arguments in this build.
	 */
	public Class getAction() {
		return null;
	}

	public static ExecuteJSActionArgs JiBX_X___CruiserBinding_xml_newinstance_2_0(UnmarshallingContext ctx) throws JiBXException {
		return new ExecuteJSActionArgs();
	}

	public final void JiBX_X___CruiserBinding_xml_unmarshalAttr_2_0(UnmarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		// An absent attribute keeps the current value, so it stays null.
		channelGUID = ctx.attributeText(null, "channel", channelGUID);
		script = ctx.attributeText(null, "script", script);
		ctx.popObject();
	}

	public final void JiBX_X___CruiserBinding_xml_marshalAttr_2_0(MarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		// Null fields write no attribute, which reads back as null, so an empty field makes the
		// round trip.
		if (channelGUID != null) {
			ctx.attribute(0, "channel", channelGUID);
		}
		if (script != null) {
			ctx.attribute(0, "script", script);
		}
		ctx.popObject();
	}
}
