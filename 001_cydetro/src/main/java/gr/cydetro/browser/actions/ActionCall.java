package gr.cydetro.browser.actions;

import org.jibx.runtime.IMarshallable;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * The XML wrapper of one action call: the element of the call holds the element of its arguments.
 */
public class ActionCall {

	/** The arguments of the call; their class names the action to run. */
	public ActionArgs args = null;

	public static ActionCall JiBX_X___CruiserBinding_xml_newinstance_1_0(UnmarshallingContext ctx) throws JiBXException {
		return new ActionCall();
	}

	public final void JiBX_X___CruiserBinding_xml_unmarshal_1_0(UnmarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		// Reads exactly one child element; its name picks the concrete arguments class, and
		// anything that is not an ActionArgs fails the cast.
		args = (ActionArgs) ctx.unmarshalElement();
		ctx.popObject();
	}

	public final void JiBX_X___CruiserBinding_xml_marshal_1_0(MarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		// A null or non-marshallable args writes no child, leaving the call element empty.
		if (args instanceof IMarshallable) {
			((IMarshallable) args).marshal(ctx);
		}
		ctx.popObject();
	}
}
