/*
 * Message made of an ordered list of text parts, bound to XML by JiBX on top of BaseMessage.
 * Attributes come wholly from the parent's _1_0 methods. The content is the parts list, read
 * element by element with the unmarshaller registered at index 53 and written by each part's own
 * marshal. The message itself dispatches through binding index 47.
 */
package gr.cydetro.messaging.message;

import java.util.ArrayList;
import org.jibx.runtime.IMarshallable;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshallable;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class MultiPartTextMessage extends BaseMessage implements IUnmarshallable, IMarshallable {

	public ArrayList parts = new ArrayList();

	public MultiPartTextMessage() {
		super();
	}

	/**
	 * Returns the live list, not a copy, so changes made through it affect what is marshalled.
	 */
	public ArrayList getParts() {
		return parts;
	}

	public static MultiPartTextMessage JiBX_X___ClientMessagging_bindings_xml_newinstance_2_0(UnmarshallingContext ctx) throws JiBXException {
		return new MultiPartTextMessage();
	}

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

	public final void JiBX_X___ClientMessagging_bindings_xml_unmarshal_2_0(UnmarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		// Discards whatever parts were present, then collects each matching element in document
		// order until the index-53 unmarshaller reports none present.
		parts = new ArrayList();
		IUnmarshaller partsUnmarshaller = ctx.getUnmarshaller(53);
		while (partsUnmarshaller.isPresent(ctx)) {
			parts.add(partsUnmarshaller.unmarshal(null, ctx));
		}
		ctx.popObject();
	}

	public final void JiBX_X___ClientMessagging_bindings_xml_marshal_2_0(MarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		// A null list writes no parts; every element must implement IMarshallable or the cast
		// throws ClassCastException.
		if (parts != null) {
			for (int i = 0; i < parts.size(); i++) {
				((IMarshallable) parts.get(i)).marshal(ctx);
			}
		}
		ctx.popObject();
	}

	public void unmarshal(IUnmarshallingContext ctx) throws JiBXException {
		ctx.getUnmarshaller(47).unmarshal(this, ctx);
	}

	public void marshal(IMarshallingContext ctx) throws JiBXException {
		ctx.getMarshaller(47, getClass().getName()).marshal(this, ctx);
	}

	public int JiBX_getIndex() {
		return 47;
	}
}
