/*
 * Holds one named, typed column and binds it to an XML element: name and type are attributes, and
 * data is the element's text content. The value read back is always a String, while writing uses
 * String.valueOf, so any other object placed in data through the constructor comes back only as
 * its text form. A null name, type or data is left out on write, and a missing attribute reads
 * back as null, so nulls in name and type survive a round trip.
 */
package gr.cydetro.cruiser.dataManager;

import org.jibx.runtime.IMarshallable;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshallable;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * One column of an {@link XMLResultSet}: the name and type of a field and its values.
 */
public class RSColumn implements IUnmarshallable, IMarshallable {

	private String name = null;

	private String type = null;

	/**
	 * The values; read from XML they are the text content of the column element.
	 */
	private Object data = null;

	public RSColumn() {
	}

	public RSColumn(String name, String type, Object data) {
		this.name = name;
		this.type = type;
		this.data = data;
	}

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public Object getData() {
		return data;
	}

	public static RSColumn JiBX_X___ClientMessagging_bindings_xml_newinstance_1_0(UnmarshallingContext ctx) throws JiBXException {
		return new RSColumn();
	}

	public final void JiBX_X___ClientMessagging_bindings_xml_unmarshalAttr_1_0(UnmarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		// The null default means an absent attribute leaves the field null instead of raising an
		// error.
		name = ctx.attributeText(null, "name", null);
		type = ctx.attributeText(null, "type", null);
		ctx.popObject();
	}

	public final void JiBX_X___ClientMessagging_bindings_xml_marshalAttr_1_0(MarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		if (name != null) {
			ctx.attribute(0, "name", name);
		}
		if (type != null) {
			ctx.attribute(0, "type", type);
		}
		ctx.popObject();
	}

	public final void JiBX_X___ClientMessagging_bindings_xml_unmarshal_1_0(UnmarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		data = ctx.parseContentText();
		ctx.popObject();
	}

	public final void JiBX_X___ClientMessagging_bindings_xml_marshal_1_0(MarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		// With null data no content is written, so the element is left empty.
		if (data != null) {
			try {
				ctx.writeContent(String.valueOf(data));
			} catch (java.io.IOException e) {
				throw new JiBXException(e.getMessage(), e);
			}
		}
		ctx.popObject();
	}

	public void unmarshal(IUnmarshallingContext ctx) throws JiBXException {
		// The handler index comes from JiBX_getIndex, so marshal and unmarshal always use the same
		// index as that method.
		ctx.getUnmarshaller(JiBX_getIndex()).unmarshal(this, ctx);
	}

	public void marshal(IMarshallingContext ctx) throws JiBXException {
		ctx.getMarshaller(JiBX_getIndex(), getClass().getName()).marshal(this, ctx);
	}

	public int JiBX_getIndex() {
		return 95;
	}
}
