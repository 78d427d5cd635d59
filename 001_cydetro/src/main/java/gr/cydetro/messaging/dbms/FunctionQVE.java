/*
 * Holds a function name of a query as the text of a "function" attribute, moved through XML under
 * JiBX mapping index 6. Only the attribute methods touch data. The content methods just push and
 * pop this object, so the element's children are neither read nor written. unmarshal and marshal
 * use the handler for index 6, the value JiBX_getIndex returns.
 */
package gr.cydetro.messaging.dbms;

import org.jibx.runtime.IMarshallable;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshallable;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class FunctionQVE extends QueryValueExpression implements IUnmarshallable, IMarshallable {

	public String function;

	public FunctionQVE() {
		super();
	}

	public static FunctionQVE JiBX_X___ClientMessagging_bindings_xml_newinstance_2_0(UnmarshallingContext ctx) throws JiBXException {
		return new FunctionQVE();
	}

	public final void JiBX_X___ClientMessagging_bindings_xml_unmarshalAttr_2_0(UnmarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		// A missing attribute gives a null function, since the default passed is null.
		function = ctx.attributeText(null, "function", null);
		ctx.popObject();
	}

	public final void JiBX_X___ClientMessagging_bindings_xml_marshalAttr_2_0(MarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		// A null function writes no attribute and so reads back as null.
		if (function != null) {
			ctx.attribute(0, "function", function);
		}
		ctx.popObject();
	}

	public final void JiBX_X___ClientMessagging_bindings_xml_unmarshal_2_0(UnmarshallingContext ctx) throws JiBXException {
		// Nothing inside the element is read, so any child content is left to the context.
		ctx.pushObject(this);
		ctx.popObject();
	}

	public final void JiBX_X___ClientMessagging_bindings_xml_marshal_2_0(MarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		ctx.popObject();
	}

	public void unmarshal(IUnmarshallingContext ctx) throws JiBXException {
		ctx.getUnmarshaller(6).unmarshal(this, ctx);
	}

	public void marshal(IMarshallingContext ctx) throws JiBXException {
		ctx.getMarshaller(6, getClass().getName()).marshal(this, ctx);
	}

	public int JiBX_getIndex() {
		return 6;
	}
}
