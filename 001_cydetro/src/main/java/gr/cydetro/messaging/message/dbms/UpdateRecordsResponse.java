/*
 * Carries a response whose own data is a list of int arrays, and moves it to and from an XML
 * attribute through the JiBX runtime. Reading handles the base class's attributes first, then
 * turns the updatedRecIdsByEachUpdate attribute into the list with BaseMessage.parseIntGroups;
 * writing mirrors this with formatIntGroups. unmarshal, marshal and JiBX_getIndex all use index
 * 142, so a change to one must be made in all three.
 */
package gr.cydetro.messaging.message.dbms;

import gr.cydetro.messaging.message.BaseMessage;
import java.util.ArrayList;
import org.jibx.runtime.IMarshallable;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshallable;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class UpdateRecordsResponse extends BaseMessage implements IUnmarshallable, IMarshallable {

	/**
	 * Starts as an empty list; unmarshalling replaces the list object instead of adding to it.
	 */
	public ArrayList<int[]> updatedRecIdsByEachUpdate = new ArrayList<int[]>();

	public UpdateRecordsResponse() {
		super();
	}

	/**
	 * Returns the field itself, so changes a caller makes show up in the next marshal.
	 */
	public ArrayList<int[]> getUpdatedRecIdsByEachUpdate() {
		return updatedRecIdsByEachUpdate;
	}

	public static UpdateRecordsResponse JiBX_X___ClientMessagging_bindings_xml_newinstance_2_0(UnmarshallingContext ctx) throws JiBXException {
		return new UpdateRecordsResponse();
	}

	public final void JiBX_X___ClientMessagging_bindings_xml_unmarshalAttr_2_0(UnmarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		JiBX_X___ClientMessagging_bindings_xml_unmarshalAttr_1_0(ctx);
		// With a null default, a missing attribute passes null to parseIntGroups.
		updatedRecIdsByEachUpdate = BaseMessage.parseIntGroups(ctx.attributeText(null, "updatedRecIdsByEachUpdate", null));
		ctx.popObject();
	}

	public final void JiBX_X___ClientMessagging_bindings_xml_marshalAttr_2_0(MarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		JiBX_X___ClientMessagging_bindings_xml_marshalAttr_1_0(ctx);
		// A null list leaves the attribute out of the output.
		if (updatedRecIdsByEachUpdate != null) {
			ctx.attribute(0, "updatedRecIdsByEachUpdate", BaseMessage.formatIntGroups(updatedRecIdsByEachUpdate));
		}
		ctx.popObject();
	}

	public void unmarshal(IUnmarshallingContext ctx) throws JiBXException {
		ctx.getUnmarshaller(142).unmarshal(this, ctx);
	}

	public void marshal(IMarshallingContext ctx) throws JiBXException {
		ctx.getMarshaller(142, getClass().getName()).marshal(this, ctx);
	}

	public int JiBX_getIndex() {
		return 142;
	}
}
