/*
 * Holds one column of int cells and moves it to and from XML through JiBX. add, getValueAt and
 * clear act directly on the IntBaseArray; getCell returns the same value boxed as an Integer for
 * code that handles cells as Objects. On reading, the inherited attribute step runs before the
 * whole column is rebuilt from the one "cells" attribute by JiBXHelper, and writing keeps that
 * order. marshal and unmarshal fetch their handler under the index that JiBX_getIndex also
 * returns.
 */
package gr.cydetro.cruiser.dataManager;

import gr.cydetro.baseArray.ArrayBase;
import gr.cydetro.baseArray.IntBaseArray;
import gr.cydetro.utils.JiBXHelper;

import org.jibx.runtime.IMarshallable;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshallable;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * A column of int values of a remote result.
 */
public class IntFieldData extends FieldData implements IUnmarshallable, IMarshallable {

	IntBaseArray cells = new IntBaseArray();

	public IntFieldData() {
		super();
	}

	public IntFieldData(String header, IntBaseArray cells) {
		super(header);
		// The caller's array is kept, not copied, so changes made through it later show in this
		// column.
		this.cells = cells;
	}

	public void add(int value) {
		cells.add(value);
	}

	public int size() {
		return cells.size();
	}

	public Object getCell(int index) {
		return Integer.valueOf(cells.get(index));
	}

	public int getValueAt(int index) {
		return cells.get(index);
	}

	public ArrayBase getDataArray() {
		return cells;
	}

	public void clear() {
		cells.clear();
	}

	public static IntFieldData JiBX_X___ClientMessagging_bindings_xml_newinstance_2_0(UnmarshallingContext ctx) throws JiBXException {
		return new IntFieldData();
	}

	public final void JiBX_X___ClientMessagging_bindings_xml_unmarshalAttr_2_0(UnmarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		JiBX_X___ClientMessagging_bindings_xml_unmarshalAttr_1_0(ctx);
		String text = ctx.attributeText(null, "cells", null);
		// An absent attribute gives an empty array instead of null, so size, getCell and
		// getDataArray still work on the result.
		cells = text == null ? new IntBaseArray() : JiBXHelper.stringToIntBaseArray(text);
		ctx.popObject();
	}

	public final void JiBX_X___ClientMessagging_bindings_xml_marshalAttr_2_0(MarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		JiBX_X___ClientMessagging_bindings_xml_marshalAttr_1_0(ctx);
		ctx.attribute(0, "cells", JiBXHelper.intBaseArrayToString(cells));
		ctx.popObject();
	}

	public void unmarshal(IUnmarshallingContext ctx) throws JiBXException {
		ctx.getUnmarshaller(87).unmarshal(this, ctx);
	}

	public void marshal(IMarshallingContext ctx) throws JiBXException {
		ctx.getMarshaller(87, getClass().getName()).marshal(this, ctx);
	}

	public int JiBX_getIndex() {
		return 87;
	}
}
