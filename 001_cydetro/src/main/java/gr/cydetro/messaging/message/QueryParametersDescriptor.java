/*
 * A placeholder type with no fields. Its JiBX attribute hooks only push and pop the object, so
 * unmarshalling sets nothing and marshalling emits no attributes. Index 54 links it to its binding
 * entry.
 */
package gr.cydetro.messaging.message;

import org.jibx.runtime.IMarshallable;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshallable;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class QueryParametersDescriptor implements IUnmarshallable, IMarshallable {


	public QueryParametersDescriptor() {
		super();
	}

	public static QueryParametersDescriptor JiBX_X___ClientMessagging_bindings_xml_newinstance_1_0(UnmarshallingContext ctx) throws JiBXException {
		return new QueryParametersDescriptor();
	}

	/**
	 * Nothing lies between the push and the pop, so attributes on the element are not read into
	 * the object.
	 */
	public final void JiBX_X___ClientMessagging_bindings_xml_unmarshalAttr_1_0(UnmarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		ctx.popObject();
	}

	public final void JiBX_X___ClientMessagging_bindings_xml_marshalAttr_1_0(MarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		ctx.popObject();
	}

	public void unmarshal(IUnmarshallingContext ctx) throws JiBXException {
		// Uses 54, the same number JiBX_getIndex returns.
		ctx.getUnmarshaller(54).unmarshal(this, ctx);
	}

	public void marshal(IMarshallingContext ctx) throws JiBXException {
		ctx.getMarshaller(54, getClass().getName()).marshal(this, ctx);
	}

	public int JiBX_getIndex() {
		return 54;
	}
}
