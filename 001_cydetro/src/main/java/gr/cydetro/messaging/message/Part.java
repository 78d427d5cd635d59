/*
 * Carries a description and a content string that the JiBX runtime maps to and from two XML
 * attributes of the same names. On input the static factory makes an empty instance and the
 * attribute reader fills both fields. On output the attribute writer emits them. The number 53
 * links marshal, unmarshal and JiBX_getIndex to one binding entry.
 */
package gr.cydetro.messaging.message;

import org.jibx.runtime.IMarshallable;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshallable;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class Part implements IUnmarshallable, IMarshallable {

	/**
	 * Null when the attribute is absent on input; while null, it is left out of the output.
	 */
	public String description;
	public String content;

	public Part() {
		super();
	}

	public String getDescription() {
		return description;
	}

	public String getContent() {
		return content;
	}

	public static Part JiBX_X___ClientMessagging_bindings_xml_newinstance_1_0(UnmarshallingContext ctx) throws JiBXException {
		return new Part();
	}

	/**
	 * A missing attribute yields null, because the default passed to attributeText is null.
	 */
	public final void JiBX_X___ClientMessagging_bindings_xml_unmarshalAttr_1_0(UnmarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		description = ctx.attributeText(null, "description", null);
		content = ctx.attributeText(null, "content", null);
		ctx.popObject();
	}

	public final void JiBX_X___ClientMessagging_bindings_xml_marshalAttr_1_0(MarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		// Null fields are skipped, so a null value round-trips as an absent attribute rather than
		// an empty one.
		if (description != null) {
			ctx.attribute(0, "description", description);
		}
		if (content != null) {
			ctx.attribute(0, "content", content);
		}
		ctx.popObject();
	}

	public void unmarshal(IUnmarshallingContext ctx) throws JiBXException {
		// The runtime finds the handler by this number, so it must stay equal to what
		// JiBX_getIndex returns.
		ctx.getUnmarshaller(53).unmarshal(this, ctx);
	}

	public void marshal(IMarshallingContext ctx) throws JiBXException {
		ctx.getMarshaller(53, getClass().getName()).marshal(this, ctx);
	}

	public int JiBX_getIndex() {
		return 53;
	}
}
