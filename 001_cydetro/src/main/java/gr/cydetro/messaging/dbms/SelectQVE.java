/*
 * A query value of the QueryValueExpression family that holds no data. It is moved through XML
 * under JiBX mapping index 10. Unlike the other value classes it has no attribute methods. Its
 * content methods only push and pop this object. unmarshal and marshal use the handler for index
 * 10, the value JiBX_getIndex returns.
 */
package gr.cydetro.messaging.dbms;

import org.jibx.runtime.IMarshallable;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshallable;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class SelectQVE extends QueryValueExpression implements IUnmarshallable, IMarshallable {


	public SelectQVE() {
		super();
	}

	public static SelectQVE JiBX_X___ClientMessagging_bindings_xml_newinstance_2_0(UnmarshallingContext ctx) throws JiBXException {
		return new SelectQVE();
	}

	public final void JiBX_X___ClientMessagging_bindings_xml_unmarshal_2_0(UnmarshallingContext ctx) throws JiBXException {
		// No child content is read, so an element of this mapping becomes an empty instance.
		ctx.pushObject(this);
		ctx.popObject();
	}

	public final void JiBX_X___ClientMessagging_bindings_xml_marshal_2_0(MarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		ctx.popObject();
	}

	public void unmarshal(IUnmarshallingContext ctx) throws JiBXException {
		ctx.getUnmarshaller(10).unmarshal(this, ctx);
	}

	public void marshal(IMarshallingContext ctx) throws JiBXException {
		ctx.getMarshaller(10, getClass().getName()).marshal(this, ctx);
	}

	public int JiBX_getIndex() {
		return 10;
	}
}
