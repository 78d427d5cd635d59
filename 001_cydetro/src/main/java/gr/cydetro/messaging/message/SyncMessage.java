/*
 * Another DBMessage subtype with no fields of its own. Its four level-4 JiBX hooks push this
 * object, defer to the same-kind level-3 hook from DBMessage and pop again. Index 76 is its
 * binding entry for marshal and unmarshal.
 */
package gr.cydetro.messaging.message;

import org.jibx.runtime.IMarshallable;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshallable;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class SyncMessage extends DBMessage implements IUnmarshallable, IMarshallable {


	public SyncMessage() {
		super();
	}

	public static SyncMessage JiBX_X___ClientMessagging_bindings_xml_newinstance_4_0(UnmarshallingContext ctx) throws JiBXException {
		return new SyncMessage();
	}

	public final void JiBX_X___ClientMessagging_bindings_xml_unmarshalAttr_4_0(UnmarshallingContext ctx) throws JiBXException {
		// The inherited reader sees this as the current object because it was pushed just before
		// the call.
		ctx.pushObject(this);
		JiBX_X___ClientMessagging_bindings_xml_unmarshalAttr_3_0(ctx);
		ctx.popObject();
	}

	public final void JiBX_X___ClientMessagging_bindings_xml_marshalAttr_4_0(MarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		JiBX_X___ClientMessagging_bindings_xml_marshalAttr_3_0(ctx);
		ctx.popObject();
	}

	public final void JiBX_X___ClientMessagging_bindings_xml_unmarshal_4_0(UnmarshallingContext ctx) throws JiBXException {
		// Content handling is entirely the inherited level-3 reader's.
		ctx.pushObject(this);
		JiBX_X___ClientMessagging_bindings_xml_unmarshal_3_0(ctx);
		ctx.popObject();
	}

	public final void JiBX_X___ClientMessagging_bindings_xml_marshal_4_0(MarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		JiBX_X___ClientMessagging_bindings_xml_marshal_3_0(ctx);
		ctx.popObject();
	}

	public void unmarshal(IUnmarshallingContext ctx) throws JiBXException {
		// The unmarshaller is selected by 76, the same value JiBX_getIndex gives.
		ctx.getUnmarshaller(76).unmarshal(this, ctx);
	}

	public void marshal(IMarshallingContext ctx) throws JiBXException {
		ctx.getMarshaller(76, getClass().getName()).marshal(this, ctx);
	}

	public int JiBX_getIndex() {
		return 76;
	}
}
