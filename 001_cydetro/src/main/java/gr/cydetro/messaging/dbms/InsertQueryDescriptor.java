/*
 * Describes an insert as a table name plus parallel lists of field names and values, moved through
 * XML under JiBX mapping index 7. The table is an attribute. Fields and values are runs of "field"
 * and "value" child elements, all fields first and then all values. Nothing checks that the two
 * arrays have the same length. unmarshal and marshal use the handler for index 7, the value
 * JiBX_getIndex returns.
 */
package gr.cydetro.messaging.dbms;

import java.util.ArrayList;
import org.jibx.runtime.IMarshallable;
import org.jibx.runtime.IMarshallingContext;
import org.jibx.runtime.IUnmarshallable;
import org.jibx.runtime.IUnmarshallingContext;
import org.jibx.runtime.JiBXException;
import org.jibx.runtime.impl.MarshallingContext;
import org.jibx.runtime.impl.UnmarshallingContext;

public class InsertQueryDescriptor implements IUnmarshallable, IMarshallable {

	public String table;
	public String[] fields;
	public String[] values;

	public InsertQueryDescriptor() {
		super();
	}

	/**
	 * The arrays are stored as given, not copied, so later changes by the caller show in this
	 * descriptor.
	 */
	public InsertQueryDescriptor(String table, String[] fields, String[] values) {
		super();
		this.table = table;
		this.fields = fields;
		this.values = values;
	}

	public static InsertQueryDescriptor JiBX_X___ClientMessagging_bindings_xml_newinstance_1_0(UnmarshallingContext ctx) throws JiBXException {
		return new InsertQueryDescriptor();
	}

	public final void JiBX_X___ClientMessagging_bindings_xml_unmarshalAttr_1_0(UnmarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		table = ctx.attributeText(null, "table", null);
		ctx.popObject();
	}

	public final void JiBX_X___ClientMessagging_bindings_xml_marshalAttr_1_0(MarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		if (table != null) {
			ctx.attribute(0, "table", table);
		}
		ctx.popObject();
	}

	public final void JiBX_X___ClientMessagging_bindings_xml_unmarshal_1_0(UnmarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		ArrayList fieldsList = new ArrayList();
		// Collects each consecutive "field" element. A "field" element that appears after the
		// first "value" element is not collected here.
		while (ctx.isAt(null, "field")) {
			fieldsList.add(ctx.parseElementText(null, "field"));
		}
		// With no field elements this yields a zero-length array, never null.
		fields = (String[]) fieldsList.toArray(new String[fieldsList.size()]);
		ArrayList valuesList = new ArrayList();
		// Reading "value" elements only after every "field" element matches the order marshal
		// writes them in.
		while (ctx.isAt(null, "value")) {
			valuesList.add(ctx.parseElementText(null, "value"));
		}
		values = (String[]) valuesList.toArray(new String[valuesList.size()]);
		ctx.popObject();
	}

	public final void JiBX_X___ClientMessagging_bindings_xml_marshal_1_0(MarshallingContext ctx) throws JiBXException {
		ctx.pushObject(this);
		// A null array writes no elements and reads back as a zero-length array. For example,
		// fields {"a","b"} and values {"1","2"} write field a, field b, value 1, value 2.
		if (fields != null) {
			for (int i = 0; i < fields.length; i++) {
				ctx.element(0, "field", fields[i]);
			}
		}
		if (values != null) {
			for (int i = 0; i < values.length; i++) {
				ctx.element(0, "value", values[i]);
			}
		}
		ctx.popObject();
	}

	public void unmarshal(IUnmarshallingContext ctx) throws JiBXException {
		ctx.getUnmarshaller(7).unmarshal(this, ctx);
	}

	public void marshal(IMarshallingContext ctx) throws JiBXException {
		ctx.getMarshaller(7, getClass().getName()).marshal(this, ctx);
	}

	public int JiBX_getIndex() {
		return 7;
	}
}
