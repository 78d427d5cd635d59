package gr.cydetro.cruiser.dataManager;

import gr.cydetro.baseArray.ArrayBase;

import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

/**
 * One column of a remote result: the values of one field for the records of the result, in
 * record order.
 */
public abstract class FieldData {

	/**
	 * Static switches of the decompiled code; they stay 0.
	 */
	public static int flag = 0;
	public static int flowFlag = 0;
	public static int controlFlag = 0;

	/**
	 * The name of the field.
	 */
	protected String header = null;

	public FieldData() {
	}

	public FieldData(String header) {
		this.header = header;
	}

	public String getHeader() {
		return header;
	}

	/**
	 * Cells are indexed from 0 to size() - 1, in record order.
	 */
	public abstract int size();

	public abstract Object getCell(int index);

	public abstract ArrayBase getDataArray();

	public abstract void clear();

	public final void JiBX_X___ClientMessagging_bindings_xml_unmarshalAttr_1_0(UnmarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		// A missing header attribute leaves header null.
		header = ctx.attributeText(null, "header", null);
		ctx.popObject();
	}

	public final void JiBX_X___ClientMessagging_bindings_xml_marshalAttr_1_0(MarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		// A null header writes no attribute, so it reads back as null.
		if (header != null) {
			ctx.attribute(0, "header", header);
		}
		ctx.popObject();
	}
}
