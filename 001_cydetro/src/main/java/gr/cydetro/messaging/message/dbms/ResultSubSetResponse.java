/*
 * Response holding one subset of results: a start position and a record count as integer
 * attributes, plus a list of field-data objects as child elements. The attribute methods run the
 * BaseMessage _1_0 attribute step before this class's two attributes. The content methods handle
 * only the list and call no superclass content method. marshal and unmarshal use index 139.
 */
package gr.cydetro.messaging.message.dbms;

import gr.cydetro.messaging.message.BaseMessage;
import java.util.ArrayList;
import org.jibx.runtime.IMarshallable;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshallable;
import org.jibx.runtime.IUnmarshaller;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class ResultSubSetResponse extends BaseMessage implements IUnmarshallable, IMarshallable {

	public int subsetStart;
	public int recordCount;
	/**
	 * Raw list filled by the index-82 unmarshaller. getFieldData returns this same list, not a
	 * copy.
	 */
	public ArrayList fieldData = new ArrayList();

	public static boolean f;
	public static boolean flag;

	public ResultSubSetResponse() {
		super();
	}

	public int getSubsetStart() {
		return subsetStart;
	}

	public int getRecordCount() {
		return recordCount;
	}

	/**
	 * @return one FieldData per column of the page.
	 */
	public ArrayList getFieldData() {
		return fieldData;
	}

	public static ResultSubSetResponse JiBX_X___ClientMessagging_bindings_xml_newinstance_2_0(UnmarshallingContext ctx) throws JiBXException {
		return new ResultSubSetResponse();
	}

	public final void JiBX_X___ClientMessagging_bindings_xml_unmarshalAttr_2_0(UnmarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		JiBX_X___ClientMessagging_bindings_xml_unmarshalAttr_1_0(ctx);
		// attributeInt falls back to 0, so an absent subsetStart or recordCount leaves 0 instead
		// of failing.
		subsetStart = ctx.attributeInt(null, "subsetStart", 0);
		recordCount = ctx.attributeInt(null, "recordCount", 0);
		ctx.popObject();
	}

	public final void JiBX_X___ClientMessagging_bindings_xml_marshalAttr_2_0(MarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		JiBX_X___ClientMessagging_bindings_xml_marshalAttr_1_0(ctx);
		// Written unconditionally, so the output always carries both attributes, even when they
		// are 0.
		ctx.attribute(0, "subsetStart", subsetStart);
		ctx.attribute(0, "recordCount", recordCount);
		ctx.popObject();
	}

	public final void JiBX_X___ClientMessagging_bindings_xml_unmarshal_2_0(UnmarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		// Rebuilds fieldData from consecutive child elements the index-82 unmarshaller recognises.
		// If there are none, the list is empty and earlier entries are discarded.
		fieldData = new ArrayList();
		IUnmarshaller fieldDataUnmarshaller = ctx.getUnmarshaller(82);
		while (fieldDataUnmarshaller.isPresent(ctx)) {
			fieldData.add(fieldDataUnmarshaller.unmarshal(null, ctx));
		}
		ctx.popObject();
	}

	public final void JiBX_X___ClientMessagging_bindings_xml_marshal_2_0(MarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		// A null list writes nothing. Each entry must implement IMarshallable, or the cast throws.
		if (fieldData != null) {
			for (int i = 0; i < fieldData.size(); i++) {
				((IMarshallable) fieldData.get(i)).marshal(ctx);
			}
		}
		ctx.popObject();
	}

	public void unmarshal(IUnmarshallingContext ctx) throws JiBXException {
		ctx.getUnmarshaller(139).unmarshal(this, ctx);
	}

	public void marshal(IMarshallingContext ctx) throws JiBXException {
		ctx.getMarshaller(139, getClass().getName()).marshal(this, ctx);
	}

	public int JiBX_getIndex() {
		return 139;
	}
}
