/*
 * Lets the JiBX runtime build this response and read or write its XML attributes: the static
 * factory gives an empty instance, and each attribute method brackets a call to the inherited
 * level-1 attribute method with a push and pop of this object.
 */
package gr.cydetro.pin.messages;

import gr.cydetro.messaging.message.BaseMessage;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * PIN service message: the answer to GetUsersLevelAorBRequestMessage. Only the attributes of BaseMessage are
 * bound; nothing receives it yet.
 */
public class GetUsersLevelAorBResponseMessage extends BaseMessage {

	public GetUsersLevelAorBResponseMessage() {
		super();
	}

	/**
	 * The context argument is not used; the instance starts empty.
	 */
	public static GetUsersLevelAorBResponseMessage JiBX_X___ClientMessagging_bindings_xml_newinstance_2_0(UnmarshallingContext ctx) throws JiBXException {
		return new GetUsersLevelAorBResponseMessage();
	}

	/**
	 * Pushing first makes this object current while the inherited code reads into it; popping
	 * afterwards restores the enclosing object.
	 */
	public final void JiBX_X___ClientMessagging_bindings_xml_unmarshalAttr_2_0(UnmarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		JiBX_X___ClientMessagging_bindings_xml_unmarshalAttr_1_0(ctx);
		ctx.popObject();
	}

	public final void JiBX_X___ClientMessagging_bindings_xml_marshalAttr_2_0(MarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		JiBX_X___ClientMessagging_bindings_xml_marshalAttr_1_0(ctx);
		ctx.popObject();
	}
}
