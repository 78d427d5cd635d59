/*
 * Carries one field reference of a query as the text of a "field" attribute, moved through XML
 * under JiBX mapping index 3. unmarshal and marshal hand the object to the handler for that index,
 * the same one JiBX_getIndex returns. The attribute methods hold the actual field work.
 */
package gr.cydetro.messaging.dbms;

import org.jibx.runtime.IMarshallable;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshallable;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class FieldQVE extends QueryValueExpression implements IUnmarshallable, IMarshallable {

	public String field;

	public FieldQVE() {
		super();
	}

	public static FieldQVE JiBX_X___ClientMessagging_bindings_xml_newinstance_2_0(UnmarshallingContext ctx) throws JiBXException {
		return new FieldQVE();
	}

	public final void JiBX_X___ClientMessagging_bindings_xml_unmarshalAttr_2_0(UnmarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		// A missing attribute leaves field null, because the default passed is null.
		field = ctx.attributeText(null, "field", null);
		ctx.popObject();
	}

	public final void JiBX_X___ClientMessagging_bindings_xml_marshalAttr_2_0(MarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		// Nothing is written for a null field, so it reads back as null.
		if (field != null) {
			ctx.attribute(0, "field", field);
		}
		ctx.popObject();
	}

	public void unmarshal(IUnmarshallingContext ctx) throws JiBXException {
		ctx.getUnmarshaller(3).unmarshal(this, ctx);
	}

	public void marshal(IMarshallingContext ctx) throws JiBXException {
		ctx.getMarshaller(3, getClass().getName()).marshal(this, ctx);
	}

	public int JiBX_getIndex() {
		return 3;
	}
}
