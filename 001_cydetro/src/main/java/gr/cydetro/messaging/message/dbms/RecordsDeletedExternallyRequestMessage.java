/*
 * Request message with no fields beyond RequestMessage, mapped to XML through JiBX. Only attribute
 * methods appear at the _3_0 level; each runs the RequestMessage _2_0 attribute step with this
 * object on the context stack. marshal and unmarshal dispatch through index 133, which
 * JiBX_getIndex also returns.
 */
package gr.cydetro.messaging.message.dbms;

import gr.cydetro.messaging.message.RequestMessage;
import org.jibx.runtime.IMarshallable;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshallable;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class RecordsDeletedExternallyRequestMessage extends RequestMessage implements IUnmarshallable, IMarshallable {


	public RecordsDeletedExternallyRequestMessage() {
		super();
	}

	/**
	 * Creates an empty instance; ctx is not read.
	 */
	public static RecordsDeletedExternallyRequestMessage JiBX_X___ClientMessagging_bindings_xml_newinstance_3_0(UnmarshallingContext ctx) throws JiBXException {
		return new RecordsDeletedExternallyRequestMessage();
	}

	public final void JiBX_X___ClientMessagging_bindings_xml_unmarshalAttr_3_0(UnmarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		JiBX_X___ClientMessagging_bindings_xml_unmarshalAttr_2_0(ctx);
		ctx.popObject();
	}

	public final void JiBX_X___ClientMessagging_bindings_xml_marshalAttr_3_0(MarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		JiBX_X___ClientMessagging_bindings_xml_marshalAttr_2_0(ctx);
		ctx.popObject();
	}

	/**
	 * Delegates the whole read to the unmarshaller held at index 133 and passes this instance to
	 * be filled.
	 */
	public void unmarshal(IUnmarshallingContext ctx) throws JiBXException {
		ctx.getUnmarshaller(133).unmarshal(this, ctx);
	}

	public void marshal(IMarshallingContext ctx) throws JiBXException {
		ctx.getMarshaller(133, getClass().getName()).marshal(this, ctx);
	}

	public int JiBX_getIndex() {
		return 133;
	}
}
