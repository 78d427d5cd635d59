/*
 * Holds one column of String cells on top of FieldData and lets JiBX read and write it as XML.
 * Cell access goes straight to the StringBaseArray. The attribute methods push this object on the
 * JiBX context and let the FieldData attributes be handled first. They then turn the whole cells
 * array into, or out of, a single "cells" attribute text through JiBXHelper.
 */
package gr.cydetro.cruiser.dataManager;

import gr.cydetro.baseArray.ArrayBase;
import gr.cydetro.baseArray.StringBaseArray;
import gr.cydetro.utils.JiBXHelper;

import org.jibx.runtime.IMarshallable;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshallable;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * A column of String values of a remote result.
 */
public class StringFieldData extends FieldData implements IUnmarshallable, IMarshallable {

	/**
	 * Reassigned, not refilled, by the two-argument constructor and by unmarshalling, so an array
	 * got earlier from getDataArray may no longer be the live one.
	 */
	StringBaseArray cells = new StringBaseArray();

	public StringFieldData() {
		super();
	}

	public StringFieldData(String header, StringBaseArray cells) {
		super(header);
		this.cells = cells;
	}

	public void add(String value) {
		cells.add(value);
	}

	public int size() {
		return cells.size();
	}

	/**
	 * Returns the same cell as getValueAt, typed as Object for generic FieldData callers.
	 */
	public Object getCell(int index) {
		return cells.get(index);
	}

	public String getValueAt(int index) {
		return cells.get(index);
	}

	public ArrayBase getDataArray() {
		return cells;
	}

	public void clear() {
		cells.clear();
	}

	public static StringFieldData JiBX_X___ClientMessagging_bindings_xml_newinstance_2_0(UnmarshallingContext ctx) throws JiBXException {
		return new StringFieldData();
	}

	public final void JiBX_X___ClientMessagging_bindings_xml_unmarshalAttr_2_0(UnmarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		JiBX_X___ClientMessagging_bindings_xml_unmarshalAttr_1_0(ctx);
		String text = ctx.attributeText(null, "cells", null);
		// A missing attribute yields an empty array instead of null, so size(), add() and clear()
		// keep working.
		cells = text == null ? new StringBaseArray() : JiBXHelper.stringToStringBaseArray(text);
		ctx.popObject();
	}

	public final void JiBX_X___ClientMessagging_bindings_xml_marshalAttr_2_0(MarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		JiBX_X___ClientMessagging_bindings_xml_marshalAttr_1_0(ctx);
		ctx.attribute(0, "cells", JiBXHelper.stringBaseArrayToString(cells));
		ctx.popObject();
	}

	public void unmarshal(IUnmarshallingContext ctx) throws JiBXException {
		// The index here, in marshal and in JiBX_getIndex must stay equal.
		ctx.getUnmarshaller(90).unmarshal(this, ctx);
	}

	public void marshal(IMarshallingContext ctx) throws JiBXException {
		ctx.getMarshaller(90, getClass().getName()).marshal(this, ctx);
	}

	public int JiBX_getIndex() {
		return 90;
	}
}
