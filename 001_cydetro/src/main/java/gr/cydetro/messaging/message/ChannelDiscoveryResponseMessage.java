/*
 * Lets the JiBX runtime read and write a channel discovery response as XML. Its attribute hooks
 * call the inherited level-1 BaseMessage hook inside a push and pop, so the parent's attributes
 * travel with this element. Its content hooks push and pop the object with nothing in between. The
 * marshal and unmarshal entry points use binding index 17.
 */
package gr.cydetro.messaging.message;

import java.util.ArrayList;

import org.jibx.runtime.IMarshallable;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshallable;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class ChannelDiscoveryResponseMessage extends BaseMessage implements IUnmarshallable, IMarshallable {

	/** The headers (ChannelHeader) of the channels the server offers. */
	public ArrayList headers = new ArrayList();

	public ChannelDiscoveryResponseMessage() {
		super();
	}

	/**
	 * The unmarshaller calls this to create a fresh instance; the headers list starts empty
	 * because of its initializer.
	 */
	public static ChannelDiscoveryResponseMessage JiBX_X___ClientMessagging_bindings_xml_newinstance_2_0(UnmarshallingContext ctx) throws JiBXException {
		return new ChannelDiscoveryResponseMessage();
	}

	/**
	 * The parent's attributes are read while this object is on top of the context's object stack.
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

	/**
	 * With nothing between push and pop, this content step reads no child elements for this type.
	 */
	public final void JiBX_X___ClientMessagging_bindings_xml_unmarshal_2_0(UnmarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		ctx.popObject();
	}

	public final void JiBX_X___ClientMessagging_bindings_xml_marshal_2_0(MarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		ctx.popObject();
	}

	public void unmarshal(IUnmarshallingContext ctx) throws JiBXException {
		ctx.getUnmarshaller(17).unmarshal(this, ctx);
	}

	/**
	 * Looks up the marshaller for index 17 by this object's runtime class name.
	 */
	public void marshal(IMarshallingContext ctx) throws JiBXException {
		ctx.getMarshaller(17, getClass().getName()).marshal(this, ctx);
	}

	public int JiBX_getIndex() {
		return 17;
	}
}
