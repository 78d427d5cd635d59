package gr.cydetro.pin.messages;

import gr.cydetro.messaging.message.RequestMessage;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * PIN service message: asks for the risk prediction for an area of a channel. Only the attributes of RequestMessage are bound; nothing sends it yet.
 */
public class RiskPredictionRequestMessage extends RequestMessage {

	/** Flag checked by the access classes of this package (keeps its default). */
	public static boolean c = false;

	public RiskPredictionRequestMessage() {
		super();
	}

	/**
	 * Factory the binding calls to create the message before its attributes are read; it reads
	 * nothing from the context.
	 */
	public static RiskPredictionRequestMessage JiBX_X___ClientMessagging_bindings_xml_newinstance_3_0(UnmarshallingContext ctx) throws JiBXException {
		return new RiskPredictionRequestMessage();
	}

	public final void JiBX_X___ClientMessagging_bindings_xml_unmarshalAttr_3_0(UnmarshallingContext ctx) throws JiBXException {
		// The message is the context's current object only while the attributes of RequestMessage
		// are read into it.
		ctx.pushObject(this);
		JiBX_X___ClientMessagging_bindings_xml_unmarshalAttr_2_0(ctx);
		ctx.popObject();
	}

	/**
	 * Pushed and popped around the RequestMessage attributes, as in unmarshalling.
	 */
	public final void JiBX_X___ClientMessagging_bindings_xml_marshalAttr_3_0(MarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		JiBX_X___ClientMessagging_bindings_xml_marshalAttr_2_0(ctx);
		ctx.popObject();
	}
}
