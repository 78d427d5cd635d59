/*
 * Response that returns an int array, recIDs, in a single XML attribute on top of BaseMessage.
 * Reading runs the BaseMessage _1_0 attribute step, then parses the recIDs text with
 * BaseMessage.parseInts; writing mirrors this with formatInts. marshal and unmarshal use index
 * 132.
 */
package gr.cydetro.messaging.message.dbms;

import gr.cydetro.messaging.message.BaseMessage;
import org.jibx.runtime.IMarshallable;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshallable;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class InsertRecordsResponse extends BaseMessage implements IUnmarshallable, IMarshallable {

	public int[] recIDs;

	public InsertRecordsResponse() {
		super();
	}

	/**
	 * Returns the stored array itself, so a caller's changes alter this message.
	 */
	public int[] getRecIDs() {
		return recIDs;
	}

	public static InsertRecordsResponse JiBX_X___ClientMessagging_bindings_xml_newinstance_2_0(UnmarshallingContext ctx) throws JiBXException {
		return new InsertRecordsResponse();
	}

	public final void JiBX_X___ClientMessagging_bindings_xml_unmarshalAttr_2_0(UnmarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		JiBX_X___ClientMessagging_bindings_xml_unmarshalAttr_1_0(ctx);
		// A missing attribute gives null from attributeText, and that null is passed to parseInts
		// as is.
		recIDs = BaseMessage.parseInts(ctx.attributeText(null, "recIDs", null));
		ctx.popObject();
	}

	public final void JiBX_X___ClientMessagging_bindings_xml_marshalAttr_2_0(MarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		JiBX_X___ClientMessagging_bindings_xml_marshalAttr_1_0(ctx);
		// Skips the attribute entirely when recIDs is null.
		if (recIDs != null) {
			ctx.attribute(0, "recIDs", BaseMessage.formatInts(recIDs));
		}
		ctx.popObject();
	}

	public void unmarshal(IUnmarshallingContext ctx) throws JiBXException {
		ctx.getUnmarshaller(132).unmarshal(this, ctx);
	}

	public void marshal(IMarshallingContext ctx) throws JiBXException {
		ctx.getMarshaller(132, getClass().getName()).marshal(this, ctx);
	}

	public int JiBX_getIndex() {
		return 132;
	}
}
