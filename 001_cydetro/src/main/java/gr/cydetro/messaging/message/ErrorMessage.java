/*
 * Binds an error message to XML through JiBX, with id and stackTrace held as attributes of the
 * element. The attribute hooks first run the inherited level-1 BaseMessage hook and then read or
 * write these two values, all while this object is pushed. marshal and unmarshal use the mapping
 * at index 32.
 */
package gr.cydetro.messaging.message;

import org.jibx.runtime.IMarshallable;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshallable;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class ErrorMessage extends BaseMessage implements IUnmarshallable, IMarshallable {

	/**
	 * Read from the id attribute; it becomes 0 when that attribute is absent.
	 */
	public int id;
	/**
	 * Stays null when the stackTrace attribute is absent, and is written only when non-null.
	 */
	public String stackTrace;

	public ErrorMessage() {
		super();
	}

	public int getId() {
		return id;
	}

	public String getStackTrace() {
		return stackTrace;
	}

	public static ErrorMessage JiBX_X___ClientMessagging_bindings_xml_newinstance_2_0(UnmarshallingContext ctx) throws JiBXException {
		return new ErrorMessage();
	}

	public final void JiBX_X___ClientMessagging_bindings_xml_unmarshalAttr_2_0(UnmarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		JiBX_X___ClientMessagging_bindings_xml_unmarshalAttr_1_0(ctx);
		// A missing id attribute yields the default 0, and a missing stackTrace yields null, so an
		// element with neither parses without error.
		id = ctx.attributeInt(null, "id", 0);
		stackTrace = ctx.attributeText(null, "stackTrace", null);
		ctx.popObject();
	}

	public final void JiBX_X___ClientMessagging_bindings_xml_marshalAttr_2_0(MarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		JiBX_X___ClientMessagging_bindings_xml_marshalAttr_1_0(ctx);
		// The id is always written, so 0 goes out as "0". A null stackTrace writes no attribute
		// and reads back as null.
		ctx.attribute(0, "id", id);
		if (stackTrace != null) {
			ctx.attribute(0, "stackTrace", stackTrace);
		}
		ctx.popObject();
	}

	public void unmarshal(IUnmarshallingContext ctx) throws JiBXException {
		ctx.getUnmarshaller(32).unmarshal(this, ctx);
	}

	/**
	 * Index 32 matches JiBX_getIndex.
	 */
	public void marshal(IMarshallingContext ctx) throws JiBXException {
		ctx.getMarshaller(32, getClass().getName()).marshal(this, ctx);
	}

	public int JiBX_getIndex() {
		return 32;
	}
}
